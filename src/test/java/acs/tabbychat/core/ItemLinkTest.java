/*
 * Checks item links end to end: Ctrl+H sends a FineChatLink request naming a place, the handler
 * put into server.handlers answers with the request's number, and the client fills the chat input
 * with a link tag for that number. Each test begins with a fresh join and empty server.chat and
 * server.packets, so the helpers that read the last recorded packet see only that test's requests.
 * They must run right after the ctrlH whose request they describe.
 */
package acs.tabbychat.core;

import static acs.tabbychat.core.Play.*;
import static org.junit.Assert.assertEquals;

import acs.tabbychat.util.ChatTags;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** Item links: Ctrl+H asks the server over FineChatLink, its OK puts the link into the chat input. */
public class ItemLinkTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void join() {
        // start runs once for the class, so all tests share one game.
        start(folder.getRoot());
    }

    @Before
    public void rejoin() {
        // Closes any screen a previous test left open.
        mc.func_147108_a(null);
        // a join forgets what the server said about links
        mc.join(server, "localhost:25565");
        tick(1);
        // Cleared so lookups by the last index see only this test's traffic.
        server.chat.clear();
        server.packets.clear();
    }

    /** The server answers a request: its number, agreed or not, a message, no new cooldown. */
    private static void answer(boolean ok, String message) {
        // Replaces any earlier FineChatLink handler; every later request gets this same answer.
        server.handlers.put("FineChatLink", (s, request) -> {
            ByteBuf b = Unpooled.buffer();
            b.writeByte(0);
            // Echoes byte 1 of the request, its number, which link() also reads.
            b.writeByte(request[1]);
            b.writeBoolean(ok);
            ByteBufUtils.writeUTF8String(b, message);
            b.writeInt(0);
            s.sendPacket("FineChatLink", Arrays.copyOf(b.array(), b.writerIndex()));
        });
    }

    private static void ctrlH() {
        // 29 and 35 are LWJGL's codes for left Ctrl and H; they are down for one render frame only
        // and up again before the tick that follows.
        Keyboard.hold(29, true);
        Keyboard.hold(35, true);
        mc.frame();
        Keyboard.hold(35, false);
        Keyboard.hold(29, false);
        tick(1);
    }

    /** The kind of place the last request named: 1 inventory, 2 hand, 3 type only. */
    private static int requestKind() {
        byte[] request = server.packets.get(server.packets.size() - 1).data;
        return request[2];
    }

    private static String link(String name) {
        byte[] request = server.packets.get(server.packets.size() - 1).data;
        // The tag carries the number the request went out with, matching what the answer echoed.
        return ChatTags.linkTag(request[1]) + name + ChatTags.LINK_END;
    }

    private static ChatMessage lastLine() {
        // Notices land in the "*" tab, so its last line is the newest one.
        List<ChatMessage> lines = TabbyChat.getInstance().channelMap.get("*").messages;
        return lines.get(lines.size() - 1);
    }

    private static void hold(int id) {
        // Fills slot 0 of the main inventory, which the hand test expects to be sent as kind 2.
        mc.field_71439_g.field_71071_by.field_70462_a[0] = new ItemStack(Item.func_150899_d(id), 1, 0);
    }

    @Test
    public void linksTheHeldItem() {
        // A 60000 ms cooldown, which the notice below shows as 60 s.
        hello(60000);
        answer(true, "");
        hold(264);
        ctrlH();
        assertEquals(2, requestKind());
        String link = link("Diamond");
        assertEquals(link, input());
        key(Keyboard.KEY_RETURN);
        assertEquals("[" + link + "]", server.chat.toString());
        // a second link within the cooldown is held back with a notice
        ctrlH();
        key(Keyboard.KEY_RETURN);
        assertEquals(link("Diamond"), input());
        assertEquals(1, server.chat.size());
        assertEquals("Wait 60 s before sending another item link.", lastLine().text.func_150260_c());
    }

    @Test
    public void redNoticesWhenNoLinkComes() throws InterruptedException {
        // No hello has come since the join, so the client refuses at once.
        ctrlH();
        assertEquals("This server does not support item links.", lastLine().text.func_150260_c());
        assertEquals(EnumChatFormatting.RED, lastLine().text.func_150256_b().func_150215_a());
        hello(60000);
        // After the hello the request still fails, as nothing is held yet.
        ctrlH();
        assertEquals("There is no item to link.", lastLine().text.func_150260_c());
        hold(260);
        answer(false, "No links here");
        ctrlH();
        assertEquals("No links here", lastLine().text.func_150260_c());
        // With no handler left the request goes unanswered; 3100 ms of wall time pass before the
        // tick that reports it.
        server.handlers.clear();
        ctrlH();
        Thread.sleep(3100);
        tick(1);
        assertEquals("The server did not answer the item link.", lastLine().text.func_150260_c());
    }

    @Test
    public void linksAHoveredSlotAndATooltipItem() {
        hello(60000);
        answer(true, "");
        // Slot 5 of the inventory holds the item that the window's slot shows.
        mc.field_71439_g.field_71071_by.field_70462_a[5] = new ItemStack(Item.func_150899_d(260), 1, 0);
        Container window = new Container() {
            {
                func_75146_a(new Slot(mc.field_71439_g.field_71071_by, 5, 8, 84));
            }
        };
        mc.func_147108_a(new GuiContainer(window) {
        });
        // the slot at (8, 84) of the window in the middle of the 427x240 screen
        Mouse.move((125 + 8 + 4) * 2, (239 - 37 - 84 - 4) * 2);
        ctrlH();
        // A hovered slot is sent as kind 1.
        assertEquals(1, requestKind());
        assertEquals(link("Apple"), input());
        // a screen that shows a tooltip
        List<String> tip = new ArrayList<String>();
        mc.func_147108_a(new GuiScreen() {
            @Override
            public void func_73863_a(int mouseX, int mouseY, float partial) {
                // Each frame of this screen posts a tooltip event for a stack of its own, not one
                // from the inventory.
                MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(Item.func_150899_d(276), 1, 0), mc.field_71439_g, tip));
            }
        });
        ctrlH();
        // An item known only from a tooltip is sent by type alone, kind 3.
        assertEquals(3, requestKind());
        assertEquals(link("Diamond Sword"), input());
    }
}
