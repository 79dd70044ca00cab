package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Stand-in for Minecraft 1.7.10's GuiScreen: buttons pressed by clicks, Escape closes, the LWJGL event state turned
 * into the handlers in GUI coordinates. The handlers keep their vanilla access (protected ones stay protected).
 */
public class GuiScreen extends Gui {

    private static String clipboard = ""; // no system clipboard here

    public Minecraft field_146297_k; // mc
    @SuppressWarnings("rawtypes")
    protected List field_146292_n = new ArrayList(); // buttonList
    public int field_146294_l; // width
    public int field_146295_m; // height
    protected FontRenderer field_146289_q; // fontRendererObj
    private GuiButton field_146290_a; // the button pressed, until the mouse goes up
    private int field_146287_f = -1; // eventButton held
    private long field_146288_g; // lastMouseEvent

    public void func_73863_a(int mouseX, int mouseY, float partial) {
        for (Object button : field_146292_n)
            ((GuiButton) button).func_146112_a(field_146297_k, mouseX, mouseY);
    }

    /** keyTyped: Escape closes the screen. */
    protected void func_73869_a(char c, int key) {
        if (key == Keyboard.KEY_ESCAPE)
            field_146297_k.func_147108_a(null);
    }

    /** getClipboardString */
    public static String func_146277_j() {
        return clipboard;
    }

    /** setClipboardString */
    public static void func_146275_d(String text) {
        clipboard = text;
    }

    /** mouseClicked: a left click presses the first button under it. */
    protected void func_73864_a(int x, int y, int button) {
        if (button != 0)
            return;
        for (Object o : new ArrayList<Object>(field_146292_n)) {
            GuiButton b = (GuiButton) o;
            if (b.func_146116_c(field_146297_k, x, y)) {
                field_146290_a = b;
                func_146284_a(b);
                return;
            }
        }
    }

    /** mouseMovedOrUp */
    protected void func_146286_b(int x, int y, int state) {
        if (field_146290_a != null && state == 0) {
            field_146290_a.func_146118_a(x, y);
            field_146290_a = null;
        }
    }

    /** mouseClickMove */
    protected void func_146273_a(int x, int y, int button, long held) {
    }

    /** actionPerformed */
    protected void func_146284_a(GuiButton button) {
    }

    /** setWorldAndResolution: what displayGuiScreen and a resize do. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    /** initGui */
    public void func_73866_w_() {
    }

    /** handleInput: the queued mouse, then keyboard events, while this screen is open (the rest go to the host). */
    public void func_146269_k() {
        while (field_146297_k.field_71462_r == this && Mouse.next())
            func_146274_d();
        while (field_146297_k.field_71462_r == this && Keyboard.next())
            func_146282_l();
    }

    /** handleMouseInput: display pixels (y from the bottom) to GUI coordinates. */
    public void func_146274_d() {
        int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            field_146287_f = button;
            field_146288_g = System.currentTimeMillis();
            func_73864_a(x, y, button);
        } else if (button != -1) {
            field_146287_f = -1;
            func_146286_b(x, y, button);
        } else if (field_146287_f != -1 && field_146288_g > 0) {
            func_146273_a(x, y, field_146287_f, System.currentTimeMillis() - field_146288_g);
        }
    }

    /** handleKeyboardInput */
    public void func_146282_l() {
        if (Keyboard.getEventKeyState())
            func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
    }

    /** updateScreen */
    public void func_73876_c() {
    }

    /** onGuiClosed */
    public void func_146281_b() {
    }

    /** doesGuiPauseGame */
    public boolean func_73868_f() {
        return true;
    }

    /** isCtrlKeyDown */
    public static boolean func_146271_m() {
        return Keyboard.isKeyDown(29) || Keyboard.isKeyDown(157);
    }

    /** isShiftKeyDown */
    public static boolean func_146272_n() {
        return Keyboard.isKeyDown(42) || Keyboard.isKeyDown(54);
    }
}
