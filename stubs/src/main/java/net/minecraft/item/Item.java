package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.I18n;

/** Stand-in for Minecraft 1.7.10's Item with its id registry, holding a few vanilla items. */
public class Item {

    private static final Map<Integer, Item> byId = new HashMap<Integer, Item>();


    static {
        register(260, new Item("apple"));
        register(264, new Item("diamond"));
        register(276, new Item("swordDiamond"));
    }

    private final String field_77774_bZ; // unlocalizedName without "item."
    private int id;

    public Item(String name) {
        field_77774_bZ = name;
    }

    /** What the game's registry does at start: gives the item its number. */
    public static Item register(int id, Item item) {
        item.id = id;
        byId.put(id, item);
        return item;
    }

    /** getIdFromItem */
    public static int func_150891_b(Item item) {
        return item == null ? 0 : item.id;
    }

    /** getItemById */
    public static Item func_150899_d(int id) {
        return byId.get(id);
    }

    /** getItemStackDisplayName */
    public String func_77653_i(ItemStack stack) {
        return I18n.func_135052_a("item." + field_77774_bZ + ".name").trim();
    }

    @Override
    public String toString() {
        return "item." + field_77774_bZ;
    }
}
