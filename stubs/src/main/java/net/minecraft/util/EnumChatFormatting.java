package net.minecraft.util;

import java.util.regex.Pattern;

/** Stand-in for Minecraft 1.7.10's EnumChatFormatting: the § codes; toString() is the code itself. */
public enum EnumChatFormatting {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    OBFUSCATED('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    private static final Pattern CODES = Pattern.compile("(?i)\u00a7[0-9a-fk-or]");
    private final String field_96303_A;

    EnumChatFormatting(char code) {
        field_96303_A = "\u00a7" + code;
    }

    /** getTextWithoutFormattingCodes */
    public static String func_110646_a(String text) {
        return text == null ? null : CODES.matcher(text).replaceAll("");
    }

    @Override
    public String toString() {
        return field_96303_A;
    }
}
