package net.minecraft.util;

/** Stand-in for Minecraft 1.7.10's ChatAllowedCharacters: what may be typed into chat. */
public class ChatAllowedCharacters {

    /** isAllowedCharacter */
    public static boolean func_71566_a(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    /** filerAllowedCharacters */
    public static String func_71565_a(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray())
            if (func_71566_a(c))
                sb.append(c);
        return sb.toString();
    }
}
