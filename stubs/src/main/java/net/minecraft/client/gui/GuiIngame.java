package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.common.MinecraftForge;

/**
 * Stand-in for Minecraft 1.7.10's in-game GUI as Forge draws it: the overlay events around the HUD, the chat, and the
 * player list while its key is held (unless a Pre PLAYER_LIST listener cancels it).
 */
public class GuiIngame extends Gui {

    protected final Minecraft field_73839_d; // mc
    /** persistantChatGUI: writable, so that a mod can put its own chat in place. */
    public GuiNewChat field_73840_e;
    protected int field_73837_f; // updateCounter

    public GuiIngame(Minecraft mc) {
        field_73839_d = mc;
        field_73840_e = new GuiNewChat(mc);
    }

    /** renderGameOverlay */
    public void func_73830_a(float partial, boolean hasScreen, int mouseX, int mouseY) {
        Minecraft mc = field_73839_d;
        ScaledResolution res = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);
        if (MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(res, ElementType.ALL)))
            return;
        field_73840_e.func_146230_a(field_73837_f);
        if (mc.field_71474_y.field_74321_H.func_151470_d() && mc.field_71439_g != null
                && !MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(res, ElementType.PLAYER_LIST))) {
            drawPlayerList(res.func_78326_a());
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(res, ElementType.PLAYER_LIST));
        }
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(res, ElementType.ALL));
    }

    /** The plain list: one name a row at the top centre. */
    private void drawPlayerList(int width) {
        List<?> players = field_73839_d.field_71439_g.field_71174_a.field_147303_b;
        func_73734_a(width / 2 - 51, 9, width / 2 + 51, 10 + players.size() * 9, 0x80000000);
        for (int i = 0; i < players.size(); i++)
            field_73839_d.field_71466_p.func_78261_a(((GuiPlayerInfo) players.get(i)).field_78831_a, width / 2 - 50, 10 + i * 9, 0xFFFFFF);
    }

    /** updateTick */
    public void func_73831_a() {
        field_73837_f++;
    }

    /** getUpdateCounter */
    public int func_73834_c() {
        return field_73837_f;
    }

    /** getChatGUI */
    public GuiNewChat func_146158_b() {
        return field_73840_e;
    }
}
