package acs.tabbychat.settings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiTextField;

/** Free text typed into a box; the box holds the edited value. */
public class TCSettingTextBox extends TCSetting<String> {

    public GuiTextField textBox;

    public TCSettingTextBox(String theDefault, String name, String prefix, int id) {
        super(theDefault, name, prefix, id);
        textBox = new GuiTextField(Minecraft.func_71410_x().field_71466_p, 0, 0, width(), field_146121_g);
        textBox.func_146180_a(theDefault);
    }

    public void setCharLimit(int limit) {
        textBox.func_146203_f(limit);
    }

    @Override
    public String getTempValue() {
        return textBox.func_146179_b();
    }

    @Override
    public void reset() {
        textBox.func_146180_a(value);
    }

    /** Takes a value read from a file; none at all gives the default. */
    public void setCleanValue(String updateVal) {
        if (updateVal == null) {
            clear();
        } else {
            value = updateVal;
        }
    }

    @Override
    public void setButtonLoc(int x, int y) {
        super.setButtonLoc(x, y);
        fit();
    }

    @Override
    public void setButtonDims(int w, int h) {
        super.setButtonDims(w, h);
        fit();
    }

    /**
     * A text field's size is fixed when it is made, so a moved setting gets a new one. It draws
     * no background of its own, which would take 8px of the width: six digits fill 40px.
     */
    private void fit() {
        GuiTextField box = new GuiTextField(Minecraft.func_71410_x().field_71466_p, x() + 2, y() + 1, width() - 2, field_146121_g - 1);
        box.func_146185_a(false);
        box.func_146203_f(textBox.func_146208_g());
        box.func_146180_a(textBox.func_146179_b());
        textBox = box;
    }

    @Override
    public void keyTyped(char c, int key) {
        textBox.func_146201_a(c, key);
    }

    @Override
    public void mouseClicked(int x, int y, int button) {
        textBox.func_146192_a(x, y, button);
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        super.func_146112_a(mc, mouseX, mouseY);
        if (field_146125_m) {
            func_73734_a(x(), y(), x() + width(), y() + field_146121_g, 0xFF000000);
            textBox.func_146194_f();
        }
    }
}
