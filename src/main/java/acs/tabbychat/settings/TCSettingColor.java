/*
 * Extends a text-box setting to edit a six-digit hex colour, letting only hex digits and editing
 * keys reach the box and normalising every value through clean. Callers set swatchX through
 * setSwatchX, and a row of preset swatches is drawn from there, level with the box. Clicking a
 * swatch while field_146124_l is true copies its hex into the box. The stored value changes only
 * through save or setCleanValue, and an invalid draft falls back to the last saved value.
 */
package acs.tabbychat.settings;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

/**
 * Free-entry hex colour setting (6-digit, no alpha), stored lowercase without a '#'.
 */
public class TCSettingColor extends TCSettingTextBox {

    /** Preset colours offered as clickable swatches. */
    public static final String[] PRESETS = {
            "000000", "1b1b24", "0e1a33", "12261c",
            "2b1033", "33100f", "33240b", "404040" };

    private static final int SWATCH = 9; // side length in pixels
    /**
     * Each swatch takes a stride of SWATCH + GAP = 11 pixels along the row.
     */
    private static final int GAP = 2;
    private int swatchX; // left edge of the swatch row

    public TCSettingColor(String theDefault, String name, String prefix, int id) {
        super(theDefault, name, prefix, id);
        this.setCharLimit(6);
    }

    public void setSwatchX(int x) {
        this.swatchX = x;
    }

    public static int swatchesWidth() {
        // The trailing gap is left out, so 8 presets give 8 × 11 − 2 = 86 pixels.
        return PRESETS.length * (SWATCH + GAP) - GAP;
    }

    /** Normalize to lowercase 6-digit hex, or null if invalid. */
    public static String clean(String text) {
        if (text == null) return null;
        // Whitespace at the ends and every '#' are removed, so " #1B1B24 " becomes "1b1b24";
        // anything that is not exactly six hex digits returns null.
        String t = text.trim().replace("#", "").toLowerCase(Locale.ROOT);
        return t.matches("[0-9a-f]{6}") ? t : null;
    }

    public static int rgb(String hex) {
        String c = clean(hex);
        // Null or invalid input gives black (0) instead of reaching parseInt and throwing.
        return c == null ? 0 : Integer.parseInt(c, 16);
    }

    @Override
    public String getTempValue() {
        String c = clean(this.textBox.func_146179_b());
        // A half-typed or invalid draft falls back to the saved value, so the preview never shows
        // a partial colour.
        return c != null ? c : this.value;
    }

    @Override
    public void save() {
        this.value = this.getTempValue();
        // Writing the cleaned value back replaces any invalid draft, so the box and the stored
        // value agree.
        this.textBox.func_146180_a(this.value);
    }

    @Override
    public void setCleanValue(String updateVal) {
        String c = clean(updateVal);
        // Invalid input is never stored; the setting is cleared instead.
        if (c == null) {
            this.clear();
        } else {
            this.value = c;
        }
    }

    @Override
    public void keyTyped(char c, int key) {
        boolean hex = Character.digit(c, 16) >= 0;
        // Control characters (c < ' ') and the listed arrow, delete, home and end key codes pass
        // through, so the box stays editable while other letters are blocked.
        if (hex || c < ' ' || key == 203/*L*/ || key == 205/*R*/ || key == 14/*BKSP*/
                || key == 211/*DEL*/ || key == 199/*HOME*/ || key == 207/*END*/) {
            super.keyTyped(c, key);
        }
    }

    @Override
    public void mouseClicked(int x, int y, int button) {
        int idx = swatchAt(x, y);
        // A hit on a swatch consumes the click and changes only the box text.
        if (idx >= 0 && this.field_146124_l) {
            this.textBox.func_146180_a(PRESETS[idx]);
            return;
        }
        super.mouseClicked(x, y, button);
    }

    private int swatchAt(int x, int y) {
        // With swatchX = 100, x = 112 gives i = 1 and within = 1, so swatch 1; x = 110 gives
        // within = 10, which falls in a gap and returns -1.
        if (y < this.y() || y >= this.y() + SWATCH + 1 || x < this.swatchX) return -1;
        int i = (x - this.swatchX) / (SWATCH + GAP);
        int within = (x - this.swatchX) % (SWATCH + GAP);
        return (i < PRESETS.length && within < SWATCH) ? i : -1;
    }

    @Override
    public void func_146112_a(Minecraft mc, int mx, int my) {
        super.func_146112_a(mc, mx, my);
        String cur = this.getTempValue();
        int hot = swatchAt(mx, my);
        for (int i = 0; i < PRESETS.length; i++) {
            int sx = this.swatchX + i * (SWATCH + GAP);
            int sy = this.y() + 1;
            boolean sel = PRESETS[i].equals(cur);
            // The swatch matching the current value gets a white border, otherwise the hovered one
            // is pale yellow, and the rest are grey.
            int border = sel ? 0xFFFFFFFF : (i == hot ? 0xFFFFFFA0 : 0xFF707070);
            Gui.func_73734_a(sx - 1, sy - 1, sx + SWATCH + 1, sy + SWATCH + 1, border);
            // OR-ing in 0xFF000000 adds full alpha, because the stored colours have none.
            Gui.func_73734_a(sx, sy, sx + SWATCH, sy + SWATCH, 0xFF000000 | rgb(PRESETS[i]));
        }
        // live preview swatch of the current value, just right of the text box
        int px = this.x() + this.width() + GAP * 2;
        Gui.func_73734_a(px - 1, this.y(), px + SWATCH + 1, this.y() + SWATCH + 2, 0xFF707070);
        Gui.func_73734_a(px, this.y() + 1, px + SWATCH, this.y() + SWATCH + 1, 0xFF000000 | rgb(cur));
    }
}
