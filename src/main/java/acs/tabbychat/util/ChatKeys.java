package acs.tabbychat.util;

import net.minecraft.client.settings.KeyBinding;

import org.lwjgl.input.Keyboard;

/**
 * TabbyChat's own key bindings.
 */
public final class ChatKeys {

    /**
     * Cycle the active chat tab — Tab by default. With Ctrl held the
     * step goes backwards.
     */
    public static final KeyBinding NEXT_TAB = new KeyBinding(
            "key.finechatty.nexttab", Keyboard.KEY_TAB, "key.categories.finechatty");

    private ChatKeys() {
    }

    /**
     * The tab step a keyboard event should apply to the chat screen:
     * {@code +1}/{@code -1}, or {@code 0} for passing keys through.
     */
    public static int tabStep(final int key, final boolean shift, final boolean ctrl) {
        int bound = NEXT_TAB.func_151463_i();
        // A key code of 0 means unbound, so no key steps.
        if (bound == 0 || key != bound) {
            return 0;
        }
        // Plain Tab without Shift is passed through.
        if (bound == Keyboard.KEY_TAB && !shift) {
            return 0;
        }
        return ctrl ? -1 : 1;
    }

}
