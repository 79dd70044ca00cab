package net.minecraft.event;

import net.minecraft.util.IChatComponent;

/** Stand-in for Minecraft 1.7.10's chat HoverEvent; SHOW_ITEM's value is the item's NBT in JsonToNBT text. */
public class HoverEvent {

    public enum Action { SHOW_TEXT, SHOW_ACHIEVEMENT, SHOW_ITEM }

    private final Action field_150704_a;
    private final IChatComponent field_150703_b;

    public HoverEvent(Action action, IChatComponent value) {
        field_150704_a = action;
        field_150703_b = value;
    }

    public Action func_150701_a() {
        return field_150704_a;
    }

    public IChatComponent func_150702_b() {
        return field_150703_b;
    }
}
