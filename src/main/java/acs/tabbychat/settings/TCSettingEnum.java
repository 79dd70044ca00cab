package acs.tabbychat.settings;

import java.util.Properties;

import net.minecraft.client.Minecraft;

/** A choice among an enum's constants; a click steps to the next one. */
public class TCSettingEnum extends TCSetting<Enum<?>> {

    public TCSettingEnum(Enum<?> theDefault, String name, String prefix, int id) {
        super(theDefault, name, prefix, id);
    }

    @Override
    public void mouseClicked(int x, int y, int button) {
        if (hit(x, y, button)) {
            Enum<?>[] all = tempValue.getDeclaringClass().getEnumConstants();
            tempValue = all[(tempValue.ordinal() + 1) % all.length];
        }
    }

    /** Stored by constant name, since toString() gives the translated label. */
    @Override
    public void saveSelfToProps(Properties table) {
        table.setProperty(propertyName, value.name());
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        super.func_146112_a(mc, mouseX, mouseY);
        if (!field_146125_m) return;
        int x = x(), y = y(), w = width(), h = field_146121_g;
        func_73734_a(x, y, x + w, y + h, 0xFF000000);
        func_73732_a(mc.field_71466_p, tempValue.toString(), x + w / 2, y + (h - 8) / 2, 0xFFFFFF);
    }
}
