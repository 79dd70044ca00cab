package acs.tabbychat.settings;

import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.resources.I18n;

/**
 * One setting of a page: a button holding the saved value, the value being edited and the
 * default, drawn with its label. The page's Save commits the edited value, Cancel drops it.
 */
public abstract class TCSetting<T> extends GuiButton {

    /** The saved value, the one the rest of the mod reads. */
    public T value;
    /** The value the button shows and edits until Save or Cancel. */
    public T tempValue;
    private final T theDefault;
    /** The key in the page's settings file. */
    public final String propertyName;
    public final String description;
    public int buttonColor = 0xFF808080;
    private int labelX;

    protected TCSetting(T theDefault, String name, String prefix, int id) {
        super(id, 0, 0, 80, 11, "");
        this.theDefault = theDefault;
        this.value = theDefault;
        this.tempValue = theDefault;
        this.propertyName = name;
        this.description = I18n.func_135052_a(prefix + "." + name);
    }

    public T getValue() {
        return value;
    }

    public T getTempValue() {
        return tempValue;
    }

    public T getDefault() {
        return theDefault;
    }

    /** Sets the saved value and shows it. */
    public void setValue(T value) {
        this.value = value;
        reset();
    }

    public void save() {
        value = getTempValue();
    }

    public void reset() {
        tempValue = value;
    }

    /** Back to the default, e.g. for a value that could not be read. */
    public void clear() {
        setValue(theDefault);
    }

    public void saveSelfToProps(Properties table) {
        table.setProperty(propertyName, String.valueOf(value));
    }

    public int x() {
        return field_146128_h;
    }

    public int y() {
        return field_146129_i;
    }

    public int width() {
        return field_146120_f;
    }

    public void setButtonLoc(int x, int y) {
        field_146128_h = x;
        field_146129_i = y;
    }

    public void setButtonDims(int w, int h) {
        field_146120_f = w;
        field_146121_g = h;
    }

    public void setLabelLoc(int x) {
        labelX = x;
    }

    /** The page hands every click to every setting; each looks whether it was meant. */
    public abstract void mouseClicked(int x, int y, int button);

    public void keyTyped(char c, int key) {
    }

    protected boolean hit(int x, int y, int button) {
        return button == 0 && func_146116_c(Minecraft.func_71410_x(), x, y);
    }

    /** Draws the label; the subclasses draw their control after it. */
    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (field_146125_m) {
            mc.field_71466_p.func_78261_a(description, labelX, field_146129_i + (field_146121_g - 8) / 2, 0xFFFFFF);
        }
    }
}
