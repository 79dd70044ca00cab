package net.minecraft.util;

import net.minecraft.client.resources.I18n;

/** Stand-in for Minecraft 1.7.10's ChatComponentTranslation: a lang key translated with its arguments (components as their text). */
public class ChatComponentTranslation extends ChatComponentStyle {

    private final String field_150276_d; // key
    private final Object[] field_150277_e; // format args

    public ChatComponentTranslation(String key, Object... args) {
        field_150276_d = key;
        field_150277_e = args;
    }

    public String func_150261_e() {
        Object[] args = field_150277_e.clone();
        for (int i = 0; i < args.length; i++)
            if (args[i] instanceof IChatComponent)
                args[i] = ((IChatComponent) args[i]).func_150260_c();
        return I18n.func_135052_a(field_150276_d, args);
    }
}
