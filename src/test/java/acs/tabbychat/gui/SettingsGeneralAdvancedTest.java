/*
 * Tests the General and Advanced settings pages by clicking and typing through the SettingsScreens
 * helpers. The first test sends a tag packet for a nearby player and checks that its label is
 * drawn. It then checks that the second General box hides the label, and that the first box makes
 * the chat key open plain GuiChat instead of GuiChatTC. The second test checks that, on a faint
 * chat, the first Advanced box lifts the tab text to full alpha and a 200 ms delay sends a long
 * line in two parts.
 */
package acs.tabbychat.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import acs.tabbychat.core.GuiChatTC;

import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.server.StandInServer;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class SettingsGeneralAdvancedTest extends SettingsScreens {

    /** On a 427x240 screen the first page's boxes sit at 118, rows 14px apart from 30. */
    private void box(int row) {
        // Row 1 clicks y 33 and row 2 clicks y 47, each 3px into its row, and x 120 is 2px into
        // the box column.
        click(120, 33 + (row - 1) * 14);
    }

    @Test
    public void generalPageStopsHeadTagsAndSwitchesTheModOff() {
        StandInServer server = start();
        // Adds a second player 3 blocks along x from the local one, so the name in the packet
        // matches a player in the world.
        EntityOtherPlayerMP alex = new EntityOtherPlayerMP(mc.field_71441_e, new GameProfile(UUID.randomUUID(), "Alex"));
        alex.field_70165_t = mc.field_71439_g.field_70165_t + 3;
        mc.field_71441_e.field_73010_i.add(alex);
        // The payload is a zero byte, the int 1, then one name, label and colour entry.
        ByteBuf tags = Unpooled.buffer();
        tags.writeByte(0);
        tags.writeInt(1);
        ByteBufUtils.writeUTF8String(tags, "Alex");
        ByteBufUtils.writeUTF8String(tags, "Red team");
        tags.writeInt(0xFF0000);
        // The array is cut at writerIndex because the buffer's backing array has spare capacity
        // past the written bytes.
        server.sendPacket("FineChatTags", Arrays.copyOf(tags.array(), tags.writerIndex()));
        mc.frame();
        assertTrue(shown("Red team"));

        open("General");
        box(2);
        click(find("Save"));
        assertFalse(shown("Red team"));

        // Key 20 is T, which opens chat; key 1 (Escape) closes it so the config screen opens with
        // no chat behind it.
        type(20, 't');
        assertSame(GuiChatTC.class, mc.field_71462_r.getClass());
        type(1, '\0');
        open("General");
        box(1);
        click(find("Save"));
        type(20, 't');
        assertSame(GuiChat.class, mc.field_71462_r.getClass());
    }

    @Test
    public void advancedPageKeepsTabTextOpaqueAndSetsTheDelay() throws Exception {
        // Written before start() so the settings are read at load.
        write("look.cfg", "animations=false");
        StandInServer server = start();
        mc.field_71474_y.field_74357_r = 0.1F;   // a faint chat: tab text at 19%
        type(20, 't');
        mc.frame();                              // the chat screen put in place draws
        // Shifting by 24 keeps only the alpha byte of the drawn colour.
        assertEquals(48, find("*").color >>> 24);
        type(1, '\0');

        open("Advanced");
        box(1);
        click(280, 48);                          // the delay box after its label, row 2
        // End, then three Backspaces, clear the default "500" before "200" is typed.
        type(207, '\0');
        for (int i = 0; i < 3; i++) type(14, '\b');
        for (char c : "200".toCharArray()) type(0, c);
        click(find("Save"));

        type(20, 't');
        mc.frame();
        assertEquals(255, find("*").color >>> 24);
        // a long line goes in two pieces, 200 ms (4 ticks, counted from the Enter's) apart
        for (int i = 0; i < 30; i++) {
            // Thirty runs of "word " make 150 characters, pressed without ticks in between.
            for (char c : "word ".toCharArray()) Keyboard.press(0, c);
        }
        type(28, '\r');
        tick();
        tick();
        assertEquals(1, server.chat.size());
        tick();
        assertEquals(2, server.chat.size());
    }
}
