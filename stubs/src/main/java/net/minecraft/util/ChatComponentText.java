package net.minecraft.util;

/** Stand-in for Minecraft 1.7.10's ChatComponentText: a part holding plain text. */
public class ChatComponentText extends ChatComponentStyle {

    private final String field_150267_b;

    public ChatComponentText(String text) {
        field_150267_b = text;
    }

    public String func_150261_e() {
        return field_150267_b;
    }
}
