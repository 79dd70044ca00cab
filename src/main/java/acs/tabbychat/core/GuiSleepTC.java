package acs.tabbychat.core;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.resources.I18n;
import net.minecraft.network.play.client.C0BPacketEntityAction;

import org.lwjgl.input.Keyboard;

/**
 * TabbyChat's replacement for GuiSleep, which allows the player to open a chat window.
 */
public class GuiSleepTC extends GuiChatTC {

    @Override
    public void func_73866_w_() {
        // Base initialization runs first, then the leave-bed button is added to the button list.
        super.func_73866_w_();
        // Id 1 is what the button handler checks to wake the player.
        field_146292_n.add(new GuiButton(1, field_146294_l / 2 - 100, field_146295_m - 40, I18n.func_135052_a("multiplayer.stopSleeping", new Object[0])));
    }


    /**
     * Called when a key is pressed
     *
     * @param typedChar typed character
     * @param keyCode raw key code for input
     */
    @Override
    public void func_73869_a(char typedChar, int keyCode) {
        switch (keyCode) {
            case Keyboard.KEY_ESCAPE:
                // Escape only sends the wake request. The screen closes later, once the update
                // sees the player is no longer sleeping.
                playerWakeUp();
                break;
            case Keyboard.KEY_RETURN:  // 28
            case Keyboard.KEY_NUMPADENTER:  // 156
                sendChat(true);
                break;
            default:
                super.func_73869_a(typedChar, keyCode);
        }
    }

    /**
     * Called on button presses
     *
     * @param button GUI button object that was pressed
     */
    @Override
    public void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 1)
            playerWakeUp();
        else
            super.func_146284_a(button);
    }

    /**
     * Fired when:
     *  * the "Leave Bed" button is pressed.
     *  * the escape key (obvious)
     */
    private void playerWakeUp() {
        field_146297_k.field_71439_g.field_71174_a.func_147297_a(new C0BPacketEntityAction(field_146297_k.field_71439_g, 3));  // 3: stop sleeping
    }


    /**
     * Updates the GUI; closes the UI once the player is no longer sleeping.
     */
    @Override
    public void func_73876_c() {
        if (!field_146297_k.field_71439_g.func_70608_bn())
            field_146297_k.func_147108_a(null);
        super.func_73876_c();
    }

}
