/*
 * Draws a settings-screen button as a flat rectangle in bgcolor with centred text, instead of the
 * textured GuiButton look.
 */
package acs.tabbychat.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;

/** A flat button of the settings screens, filled with its own colour. */
public class PrefsButton extends GuiButton {

    public int bgcolor = 0xA0000000;

    public PrefsButton(int id, int x, int y, int w, int h, String text) {
        super(id, x, y, w, h, text);
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (!field_146125_m) return;
        int x = field_146128_h, y = field_146129_i;
        boolean hovered = mouseX >= x && mouseY >= y && mouseX < x + field_146120_f && mouseY < y + field_146121_g;
        func_73734_a(x, y, x + field_146120_f, y + field_146121_g, bgcolor);
        // Grey when field_146124_l is false, as on the side button of the page being shown; light
        // yellow under the mouse; else white.
        int color = !field_146124_l ? 0x808080 : hovered ? 0xFFFFA0 : 0xFFFFFF;
        // Centres the 8px text line: a 14px button puts it 3px down.
        func_73732_a(mc.field_71466_p, field_146126_j, x + field_146120_f / 2, y + (field_146121_g - 8) / 2, color);
    }
}
