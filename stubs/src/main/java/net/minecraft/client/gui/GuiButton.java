package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** Stand-in for Minecraft 1.7.10's GuiButton: a box with a centred label, pressed by a click inside it. */
public class GuiButton extends Gui {

    protected int field_146120_f; // width
    protected int field_146121_g; // height
    public int field_146128_h; // xPosition
    public int field_146129_i; // yPosition
    public String field_146126_j; // displayString
    public int field_146127_k; // id
    public boolean field_146124_l = true; // enabled
    public boolean field_146125_m = true; // visible
    protected boolean field_146123_n; // hovered

    public GuiButton(int id, int x, int y, String text) {
        this(id, x, y, 200, 20, text);
    }

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        field_146127_k = id;
        field_146128_h = x;
        field_146129_i = y;
        field_146120_f = width;
        field_146121_g = height;
        field_146126_j = text;
    }

    /** drawButton: the box (lighter under the mouse, darker when disabled) and the label. */
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (!field_146125_m)
            return;
        field_146123_n = inside(mouseX, mouseY);
        func_73734_a(field_146128_h, field_146129_i, field_146128_h + field_146120_f, field_146129_i + field_146121_g,
                !field_146124_l ? 0xFF303030 : field_146123_n ? 0xFF7080B0 : 0xFF606060);
        int color = !field_146124_l ? 0xA0A0A0 : field_146123_n ? 0xFFFFA0 : 0xE0E0E0;
        func_73732_a(mc.field_71466_p, field_146126_j, field_146128_h + field_146120_f / 2,
                field_146129_i + (field_146121_g - 8) / 2, color);
    }

    /** mousePressed */
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return field_146124_l && field_146125_m && inside(mouseX, mouseY);
    }

    /** mouseReleased */
    public void func_146118_a(int mouseX, int mouseY) {
    }

    private boolean inside(int x, int y) {
        return x >= field_146128_h && y >= field_146129_i && x < field_146128_h + field_146120_f && y < field_146129_i + field_146121_g;
    }
}
