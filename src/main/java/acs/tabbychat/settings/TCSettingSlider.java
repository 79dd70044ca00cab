package acs.tabbychat.settings;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Mouse;

/** A number between min and max in whole steps; a click sets it, a drag moves it. */
public class TCSettingSlider extends TCSetting<Float> {

    /** Shown after the number, e.g. "%". */
    public String units = "";
    private final float min;
    private final float max;
    private boolean dragging;

    public TCSettingSlider(float theDefault, String name, String prefix, int id, float min, float max) {
        super(theDefault, name, prefix, id);
        this.min = min;
        this.max = max;
    }

    @Override
    public void mouseClicked(int x, int y, int button) {
        if (hit(x, y, button)) {
            dragging = true;
            slide(x);
        }
    }

    /** The value under the mouse, rounded and kept within min and max. */
    private void slide(int mouseX) {
        float along = (mouseX - x() - 2) / (float) (width() - 4);
        tempValue = Math.max(min, Math.min(max, (float) Math.round(min + along * (max - min))));
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        // Followed while drawn, as the page may not pass the drags on (the mention page keeps
        // them for its palette).
        if (dragging) {
            dragging = Mouse.isButtonDown(0);
            if (dragging) slide(mouseX);
        }
        super.func_146112_a(mc, mouseX, mouseY);
        if (!field_146125_m) return;
        int x = x(), y = y(), w = width(), h = field_146121_g;
        func_73734_a(x, y, x + w, y + h, 0xFF000000);
        int knob = x + Math.round((w - 4) * Math.max(0f, Math.min(1f, (tempValue - min) / (max - min))));
        func_73734_a(knob, y, knob + 4, y + h, buttonColor);
        func_73732_a(mc.field_71466_p, Math.round(tempValue) + units, x + w / 2, y + (h - 8) / 2, 0xFFFFFF);
    }
}
