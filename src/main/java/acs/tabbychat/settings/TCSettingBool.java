package acs.tabbychat.settings;

import net.minecraft.client.Minecraft;

/** An on/off box; a click flips it. */
public class TCSettingBool extends TCSetting<Boolean> {

    public TCSettingBool(boolean theDefault, String name, String prefix, int id) {
        super(theDefault, name, prefix, id);
        setButtonDims(11, 11);
    }

    @Override
    public void mouseClicked(int x, int y, int button) {
        if (hit(x, y, button)) {
            tempValue = !tempValue;
        }
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        super.func_146112_a(mc, mouseX, mouseY);
        if (!field_146125_m) return;
        int x = x(), y = y(), w = width(), h = field_146121_g;
        func_73734_a(x, y, x + w, y + h, buttonColor);
        func_73734_a(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF000000);
        if (tempValue) {
            func_73734_a(x + 3, y + 3, x + w - 3, y + h - 3, 0xFFFFFFFF);
        }
    }
}
