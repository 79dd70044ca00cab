package net.minecraft.client.gui;

import net.minecraft.client.resources.I18n;
import net.minecraft.network.play.client.C0BPacketEntityAction;

import org.lwjgl.input.Keyboard;

/** Stand-in for Minecraft 1.7.10's bed screen: a chat with a leave-bed button (the host closes it once the player is awake). */
public class GuiSleepMP extends GuiChat {

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        field_146292_n.add(new GuiButton(1, field_146294_l / 2 - 100, field_146295_m - 40,
                I18n.func_135052_a("multiplayer.stopSleeping")));
    }

    @Override
    protected void func_73869_a(char c, int key) {
        if (key == Keyboard.KEY_ESCAPE) {
            wakeUp();
        } else {
            super.func_73869_a(c, key);
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 1)
            wakeUp();
    }

    private void wakeUp() {
        field_146297_k.field_71439_g.field_71174_a.func_147297_a(new C0BPacketEntityAction(field_146297_k.field_71439_g, 3));
    }
}
