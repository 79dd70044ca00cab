package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.7.10's Gui: the drawing helpers; every filled rectangle of the frame is kept in {@link #rects}. */
public class Gui {

    /** One drawRect call, corners sorted. */
    public static class Rect {
        public final int left, top, right, bottom, color;

        Rect(int left, int top, int right, int bottom, int color) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.color = color;
        }

        @Override
        public String toString() {
            return String.format("[%d,%d,%d,%d]#%08x", left, top, right, bottom, color);
        }
    }

    /** The rectangles of the current frame; the host clears it when a frame starts. */
    public static final List<Rect> rects = new ArrayList<Rect>();

    /** drawRect: an ARGB fill; the corners may come in any order. */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        rects.add(new Rect(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom), color));
    }

    /** drawCenteredString, with shadow. */
    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_78261_a(text, x - font.func_78256_a(text) / 2, y, color);
    }

    /** drawString, with shadow. */
    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
        font.func_78261_a(text, x, y, color);
    }
}
