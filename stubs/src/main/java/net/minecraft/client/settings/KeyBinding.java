package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

/** Stand-in for Minecraft 1.7.10's KeyBinding: every binding is kept globally; the host reports key presses to them. */
public class KeyBinding {

    private static final List<KeyBinding> field_74516_a = new ArrayList<KeyBinding>(); // keybindArray
    private final String field_74515_c; // keyDescription
    private int field_74512_d; // keyCode, 0 = unbound
    private boolean field_74513_e; // held
    private int field_151474_i; // presses not yet taken

    public KeyBinding(String description, int keyCode, String category) {
        field_74515_c = description;
        field_74512_d = keyCode;
        field_74516_a.add(this);
    }

    /** onTick: a key went down; each binding on it gets one press to take. */
    public static void func_74507_a(int keyCode) {
        for (KeyBinding kb : field_74516_a)
            if (keyCode != 0 && kb.field_74512_d == keyCode)
                kb.field_151474_i++;
    }

    /** setKeyBindState: the live state of a key. */
    public static void func_74510_a(int keyCode, boolean down) {
        for (KeyBinding kb : field_74516_a)
            if (keyCode != 0 && kb.field_74512_d == keyCode)
                kb.field_74513_e = down;
    }

    /** isPressed: takes one queued press. */
    public boolean func_151468_f() {
        if (field_151474_i == 0)
            return false;
        field_151474_i--;
        return true;
    }

    /** getIsKeyPressed: down by its last event, or held (the host's live key state). */
    public boolean func_151470_d() {
        return field_74513_e || Keyboard.isKeyDown(field_74512_d);
    }

    public int func_151463_i() {
        return field_74512_d;
    }

    public String func_151464_g() {
        return field_74515_c;
    }
}
