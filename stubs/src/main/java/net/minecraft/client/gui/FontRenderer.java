package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.7.10's FontRenderer: every glyph is 6 px wide and a § code takes none. It draws nothing
 * but keeps each string of the current frame in {@link #drawn}, which is the screen the example and tests read.
 */
public class FontRenderer {

    private static final int GLYPH_WIDTH = 6;

    /** One string drawn: its text (§ codes kept), position and the colour used (alpha below 4 made opaque). */
    public static class Drawn {
        public final String text;
        public final int x, y, color;

        Drawn(String text, int x, int y, int color) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.color = color;
        }

        @Override
        public String toString() {
            return String.format("'%s'@%d,%d#%08x", text, x, y, color);
        }
    }

    /** The strings of the current frame; the host clears it when a frame starts. */
    public static final List<Drawn> drawn = new ArrayList<Drawn>();

    public int field_78288_b = 9; // FONT_HEIGHT

    /** drawStringWithShadow: returns the end x of the shadow, one right of the text's. */
    public int func_78261_a(String text, int x, int y, int color) {
        return func_78276_b(text, x, y, color) + 1;
    }

    /** drawString: returns x + width. */
    public int func_78276_b(String text, int x, int y, int color) {
        if (text == null)
            return x;
        // As the real renderer does, a colour with almost no alpha is drawn opaque.
        drawn.add(new Drawn(text, x, y, (color & 0xFC000000) == 0 ? color | 0xFF000000 : color));
        return x + func_78256_a(text);
    }

    /** getStringWidth */
    public int func_78256_a(String text) {
        return text == null ? 0 : widthTo(text, text.length());
    }

    /** trimStringToWidth: the longest start of the text no wider than width. */
    public String func_78269_a(String text, int width) {
        int end = 0;
        while (end < text.length() && widthTo(text, end + 1) <= width)
            end++;
        return text.substring(0, end);
    }

    private static int widthTo(String text, int end) {
        int width = 0;
        for (int i = 0; i < end; i++) {
            if (text.charAt(i) == '\u00a7')
                i++;
            else
                width += GLYPH_WIDTH;
        }
        return width;
    }
}
