package acs.tabbychat.core;

import acs.tabbychat.util.ChatTags;

import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiTextField;

/**
 * Text field used for the main Chat input.
 *
 * Renders tagged substrings in their colors, and steps over tags on cursor movement and deletion.
 */
public class ChatInputField extends GuiTextField {

    private static final int TEXT_COLOR = 0xE0E0E0;  // default render color
    private static final int CURSOR_COLOR = 0xFFD0D0D0;
    private final FontRenderer font;
    public char carriedColor = 0;  // color to apply to raw text
    private boolean plainSteps = false;  // when set, stepping with the keyboard acts on raw text strings

    public ChatInputField(FontRenderer fontRenderer, int x, int y, int width, int height) {
        super(fontRenderer, x, y, width, height);
        font = fontRenderer;
    }

    /**
     * Draws the text field.  Target for our coloration system.
     */
    @Override
    public void func_146194_f() {
        String txt = func_146179_b();
        if (func_146176_q() &&
                (carriedColor != 0 || ChatTags.hasTags(txt))) {
            // visible part of the text
            String str = font.func_78269_a(txt.substring(field_146225_q), func_146200_o());
            int cursorIdx = func_146198_h() - field_146225_q;
            // Clamped to the visible length so the substring taken for the highlight cannot run
            // past it. The lower bound is clamped there.
            int selectIdx = Math.min(func_146186_n() - field_146225_q, str.length());
            // The cursor is drawn only when it falls inside the visible window of text.
            boolean showCursor = cursorIdx >= 0 && cursorIdx <= str.length();
            int xPos = field_146209_f;
            int yPos = field_146210_g;
            // Prepending the carried color char means the visible text is parsed as starting in
            // that color. A zero char leaves the text as is.
            List<ChatTags.Segment> segs = ChatTags.segments(carriedColor==0 ? str : carriedColor + str);
            // actual segment rendering
            if (segs==null)
                font.func_78261_a(str, xPos, yPos, TEXT_COLOR);  // fail safe
            else {
                int segX = xPos;
                // Each segment starts one pixel left of the x the previous draw call returned, so
                // the colored runs join up.
                for (ChatTags.Segment seg : segs)
                    segX = font.func_78261_a(seg.text, segX, yPos, seg.rgb < 0 ? TEXT_COLOR : seg.rgb) - 1;
            }
            boolean barCursor = func_146198_h() < txt.length() || txt.length() >= func_146208_g();
            // When the cursor is scrolled out of view, it is placed at the right edge if it lies
            // beyond the text and at the left edge otherwise.
            int cursorX = !showCursor ? ( cursorIdx>0 ? xPos + field_146218_h : xPos ) :
                          xPos + font.func_78256_a(str.substring(0, cursorIdx)) + (barCursor ? 0 : 1);
            if (func_146206_l() && field_146214_l / 6 % 2 == 0 && showCursor) { // blinking cursor
                if (barCursor)
                    Gui.func_73734_a(cursorX, yPos - 1, cursorX + 1, yPos + 1 + font.field_78288_b, CURSOR_COLOR);
                else
                    font.func_78261_a("_", cursorX, yPos, TEXT_COLOR);
            }
            if (selectIdx != cursorIdx) { // highlight the selection
                int selectX = xPos + font.func_78256_a(str.substring(0, Math.max(0, selectIdx)));
                func_146188_c(cursorX, yPos - 1, selectX - 1, yPos + 1 + font.field_78288_b);
            }
        } else
            super.func_146194_f();
    }

    /**
     * Moves the cursor.  Override is to skip over tags on single steps
     */
    @Override
    public void func_146182_d(int count) {
        // Multi-character moves, and steps made while plainSteps is set, skip no tags.
        if (plainSteps || Math.abs(count) != 1)
            super.func_146182_d(count);
        else {
            String txt = func_146179_b();
            // Steps one character at a time while the neighbour in that direction is a tag. The
            // loop stops at either end of the text.
            for (int n = nextChar(count); n>=0 && n<txt.length() && ChatTags.isTag(txt.charAt(n)); n=nextChar(count))
                super.func_146182_d(count);  // move past any intermediate tag strings
            super.func_146182_d(count);  // move past non-tag text
        }
    }

    /**
     * Calculates the index at which the next keyboard input will occur.
     *
     * @param direction -1 for removing left of the cursor, +1 for right
     * @return index of the next character
     */
    private int nextChar(int direction) {
        // With the cursor at 3, the left neighbour is index 2 and the right one is index 3.
        return direction<0 ? func_146198_h()-1 : func_146198_h();
    }

    /**
     * Deletes from the cursor.  Override to skip over tags
     * @param count negative to remove to the left of the cursor, positive for to the right
     */
    @Override
    public void func_146175_b(int count) {
        // Only single-character deletes with no selection are tag-aware.
        if (Math.abs(count)==1 && func_146198_h() == func_146186_n()) {
            String txt = func_146179_b();
            int n=nextChar(count);
            while (n>=0 && n<txt.length() && ChatTags.isTag(txt.charAt(n)))
                n += count;
            // Only tags lie on that side, so nothing is deleted.
            if (n<0 || n>=txt.length())
                return;
            int linkStart = ChatTags.linkStart(txt, n);
            // A character inside a link removes the whole link, and the cursor is left where the
            // link began.
            if (linkStart>=0) {  // removing a complete tag
                func_146180_a(txt.substring(0, linkStart) + txt.substring(ChatTags.linkEnd(txt, linkStart)));
                func_146190_e(linkStart);
                return;
            } else if (count<0)
                n++;
            func_146190_e(n);
        }
        // Lets single steps made during the base deletion act on raw text.
        plainSteps = true;
        super.func_146175_b(count);
        plainSteps = false;
    }

    /**
     * @return the superclass's text with tags stripped
     */
    @Override
    public String func_146207_c() {
        return ChatTags.strip(super.func_146207_c());
    }

}
