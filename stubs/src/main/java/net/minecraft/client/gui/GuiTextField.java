package net.minecraft.client.gui;

import net.minecraft.util.ChatAllowedCharacters;

/**
 * Stand-in for Minecraft 1.7.10's GuiTextField: a one-line editor with cursor, selection and scrolling. Every step
 * goes through this object's own methods, so a subclass's overrides take part (ChatInputField relies on that). The
 * fields ChatInputField and the chat screen read are public here.
 */
public class GuiTextField extends Gui {

    private final FontRenderer field_146211_a;
    public int field_146209_f; // xPosition
    public int field_146210_g; // yPosition
    public int field_146218_h; // width
    private final int field_146219_i; // height
    private String field_146216_j = ""; // text
    private int field_146217_k = 32; // maxStringLength
    public int field_146214_l; // cursorCounter
    private boolean field_146215_m = true; // enableBackgroundDrawing
    private boolean field_146212_n = true; // canLoseFocus
    private boolean field_146213_o; // focused
    public int field_146225_q; // lineScrollOffset
    private int field_146224_r; // cursorPosition
    private int field_146223_s; // selectionEnd

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        field_146211_a = font;
        field_146209_f = x;
        field_146210_g = y;
        field_146218_h = width;
        field_146219_i = height;
    }

    /** updateCursorCounter: the blink clock. */
    public void func_146178_a() {
        field_146214_l++;
    }

    public void func_146180_a(String text) {
        field_146216_j = text.length() > field_146217_k ? text.substring(0, field_146217_k) : text;
        func_146190_e(field_146216_j.length());
    }

    public String func_146179_b() {
        return field_146216_j;
    }

    public String func_146207_c() {
        return field_146216_j.substring(Math.min(field_146224_r, field_146223_s), Math.max(field_146224_r, field_146223_s));
    }

    /** writeText: replaces the selection by the allowed characters of s, as far as the length limit lets. */
    public void func_146191_b(String s) {
        int from = Math.min(field_146224_r, field_146223_s), to = Math.max(field_146224_r, field_146223_s);
        String add = ChatAllowedCharacters.func_71565_a(s);
        int room = field_146217_k - field_146216_j.length() + (to - from);
        if (add.length() > room)
            add = add.substring(0, Math.max(0, room));
        field_146216_j = field_146216_j.substring(0, from) + add + field_146216_j.substring(to);
        func_146182_d(from - field_146223_s + add.length());
    }

    /** deleteWords: up to the n-th word boundary from the cursor. */
    public void func_146177_a(int n) {
        if (field_146216_j.isEmpty())
            return;
        if (field_146223_s != field_146224_r)
            func_146191_b("");
        else
            func_146175_b(func_146183_a(n, field_146224_r) - field_146224_r);
    }

    /** deleteFromCursor: n characters left (n < 0) or right of the cursor, or the selection. */
    public void func_146175_b(int n) {
        if (field_146216_j.isEmpty())
            return;
        if (field_146223_s != field_146224_r) {
            func_146191_b("");
            return;
        }
        int from = Math.max(0, n < 0 ? field_146224_r + n : field_146224_r);
        int to = Math.min(field_146216_j.length(), n < 0 ? field_146224_r : field_146224_r + n);
        field_146216_j = field_146216_j.substring(0, from) + field_146216_j.substring(to);
        if (n < 0)
            func_146182_d(n);
    }

    /** getNthWordFromPos: the position n words on (n < 0: back), passing spaces. */
    public int func_146183_a(int n, int pos) {
        String t = field_146216_j;
        for (int i = 0; i < Math.abs(n); i++) {
            if (n > 0) {
                while (pos < t.length() && t.charAt(pos) != ' ')
                    pos++;
                while (pos < t.length() && t.charAt(pos) == ' ')
                    pos++;
            } else {
                while (pos > 0 && t.charAt(pos - 1) == ' ')
                    pos--;
                while (pos > 0 && t.charAt(pos - 1) != ' ')
                    pos--;
            }
        }
        return pos;
    }

    /** moveCursorBy */
    public void func_146182_d(int n) {
        func_146190_e(field_146223_s + n);
    }

    /** setCursorPosition: the cursor and the selection end both go there. */
    public void func_146190_e(int pos) {
        field_146224_r = Math.max(0, Math.min(pos, field_146216_j.length()));
        func_146199_i(field_146224_r);
    }

    /** setSelectionPos: moves the selection end and scrolls it into view. */
    public void func_146199_i(int pos) {
        String t = field_146216_j;
        field_146223_s = Math.max(0, Math.min(pos, t.length()));
        field_146225_q = Math.min(field_146225_q, Math.min(field_146223_s, t.length()));
        while (field_146211_a.func_78256_a(t.substring(field_146225_q, field_146223_s)) > func_146200_o())
            field_146225_q++;
        // No empty room on the right while text is hidden on the left.
        while (field_146225_q > 0 && field_146211_a.func_78256_a(t.substring(field_146225_q - 1)) <= func_146200_o())
            field_146225_q--;
    }

    /** textboxKeyTyped: false when not focused or the key means nothing here. */
    public boolean func_146201_a(char c, int key) {
        if (!field_146213_o)
            return false;
        boolean shift = GuiScreen.func_146272_n(), ctrl = GuiScreen.func_146271_m();
        switch (c) {
            case 1: // Ctrl+A
                func_146190_e(field_146216_j.length());
                func_146199_i(0);
                return true;
            case 3: // Ctrl+C
                GuiScreen.func_146275_d(func_146207_c());
                return true;
            case 22: // Ctrl+V
                func_146191_b(GuiScreen.func_146277_j());
                return true;
            case 24: // Ctrl+X
                GuiScreen.func_146275_d(func_146207_c());
                func_146191_b("");
                return true;
        }
        switch (key) {
            case 14: // BACK
            case 211: // DELETE
                int n = key == 14 ? -1 : 1;
                if (ctrl)
                    func_146177_a(n);
                else
                    func_146175_b(n);
                return true;
            case 203: // LEFT
            case 205: // RIGHT
                int step = key == 203 ? -1 : 1;
                if (shift)
                    func_146199_i(ctrl ? func_146183_a(step, field_146223_s) : field_146223_s + step);
                else if (ctrl)
                    func_146190_e(func_146183_a(step, field_146224_r));
                else
                    func_146182_d(step);
                return true;
            case 199: // HOME
            case 207: // END
                int end = key == 199 ? 0 : field_146216_j.length();
                if (shift)
                    func_146199_i(end);
                else
                    func_146190_e(end);
                return true;
        }
        if (!ChatAllowedCharacters.func_71566_a(c))
            return false;
        func_146191_b(Character.toString(c));
        return true;
    }

    /** mouseClicked: focus follows the click; a left click inside places the cursor. */
    public void func_146192_a(int x, int y, int button) {
        boolean inside = x >= field_146209_f && x < field_146209_f + field_146218_h && y >= field_146210_g
                && y < field_146210_g + field_146219_i;
        if (field_146212_n)
            func_146195_b(inside);
        if (field_146213_o && inside && button == 0) {
            int along = x - field_146209_f - (field_146215_m ? 4 : 0);
            String shown = field_146211_a.func_78269_a(field_146216_j.substring(field_146225_q), func_146200_o());
            func_146190_e(field_146225_q + field_146211_a.func_78269_a(shown, along).length());
        }
    }

    /** drawTextBox: background, the visible text, the blinking cursor and the selection. */
    public void func_146194_f() {
        int x = field_146209_f, y = field_146210_g;
        if (field_146215_m) {
            func_73734_a(x - 1, y - 1, x + field_146218_h + 1, y + field_146219_i + 1, 0xFFA0A0A0);
            func_73734_a(x, y, x + field_146218_h, y + field_146219_i, 0xFF000000);
            x += 4;
            y += (field_146219_i - 8) / 2;
        }
        int color = 0xE0E0E0;
        String shown = field_146211_a.func_78269_a(field_146216_j.substring(field_146225_q), func_146200_o());
        field_146211_a.func_78261_a(shown, x, y, color);
        int cursor = field_146224_r - field_146225_q;
        boolean inView = cursor >= 0 && cursor <= shown.length();
        int cursorX = inView ? x + field_146211_a.func_78256_a(shown.substring(0, cursor)) : cursor > 0 ? x + field_146218_h : x;
        boolean bar = field_146224_r < field_146216_j.length() || field_146216_j.length() >= field_146217_k;
        if (field_146213_o && field_146214_l / 6 % 2 == 0 && inView) {
            if (bar)
                func_73734_a(cursorX, y - 1, cursorX + 1, y + 1 + field_146211_a.field_78288_b, 0xFFD0D0D0);
            else
                field_146211_a.func_78261_a("_", cursorX, y, color);
        }
        int select = Math.min(field_146223_s - field_146225_q, shown.length());
        if (select != cursor)
            func_146188_c(cursorX, y - 1, x + field_146211_a.func_78256_a(shown.substring(0, Math.max(0, select))) - 1,
                    y + 1 + field_146211_a.field_78288_b);
    }

    /** drawCursorVertical: the selection highlight, kept inside the box. */
    protected void func_146188_c(int x1, int y1, int x2, int y2) {
        int right = field_146209_f + field_146218_h;
        func_73734_a(Math.min(x1, right), y1, Math.min(x2, right), y2, 0xFF0000FF);
    }

    public void func_146203_f(int max) {
        field_146217_k = max;
        if (field_146216_j.length() > max)
            field_146216_j = field_146216_j.substring(0, max);
    }

    public int func_146208_g() {
        return field_146217_k;
    }

    public int func_146198_h() {
        return field_146224_r;
    }

    public int func_146186_n() {
        return field_146223_s;
    }

    /** setEnableBackgroundDrawing */
    public void func_146185_a(boolean background) {
        field_146215_m = background;
    }

    /** setFocused: gaining focus restarts the blink. */
    public void func_146195_b(boolean focused) {
        if (focused && !field_146213_o)
            field_146214_l = 0;
        field_146213_o = focused;
    }

    public boolean func_146206_l() {
        return field_146213_o;
    }

    /** getWidth: the room for text. */
    public int func_146200_o() {
        return field_146215_m ? field_146218_h - 8 : field_146218_h;
    }

    /** setCanLoseFocus */
    public void func_146205_d(boolean canLose) {
        field_146212_n = canLose;
    }

    /** getVisible: nothing here hides a field. */
    public boolean func_146176_q() {
        return true;
    }
}
