package acs.tabbychat.core;

import static acs.tabbychat.core.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import acs.tabbychat.api.IChatKeyboardExtension;
import acs.tabbychat.api.TCExtensionManager;
import acs.tabbychat.util.ChatTags;

import java.util.ArrayList;
import java.util.List;

import me.eigenraven.lwjgl3ify.client.TextFieldHandler;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.network.play.client.C0BPacketEntityAction;
import net.minecraftforge.client.ClientCommandHandler;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;

/** The chat screen as a player uses it. */
public class GuiChatTCTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void join() {
        start(folder.getRoot());
        // lines show at once
        TabbyChat.lookSettings.animations.setValue(false);
    }

    @Before
    public void reset() {
        mc.func_147108_a(null);
        // Tabs as the server lists them, "*" active.
        hello(5000);
        TabbyChat.getInstance().activateChannel(tab("*"));
        tick(40);
        server.chat.clear();
        server.packets.clear();
    }

    private static ChatChannel tab(String title) {
        return TabbyChat.getInstance().channelMap.get(title);
    }

    @Test
    public void opensAndTypes() {
        open();
        assertEquals("", input());
        key(Keyboard.KEY_ESCAPE);
        assertNull(mc.field_71462_r);
        Keyboard.press(53, '/');
        tick(1);
        char red = ChatTags.colorTag(0xFF0000);
        type(red + "ab");
        assertEquals("/" + red + "ab", input());
        assertEquals(0xFF0000, drawn("ab").color & 0xFFFFFF);
        // Left steps over the tag: three steps reach the start
        key(203); // Left
        key(203); // Left
        key(203); // Left
        assertEquals(0, chat().inputField.func_146198_h());
        // a copied selection has no tags
        type("\u0001\u0003");
        assertEquals("/ab", GuiScreen.func_146277_j());
        // Backspace in a link removes it all
        key(207); // End
        type(ChatTags.linkTag(3) + "Sword" + ChatTags.LINK_END);
        key(14); // Backspace
        assertEquals("/" + red + "ab", input());
        // the start scrolled away, the rest is drawn in the colour it carries
        String ys = new String(new char[100]).replace('\0', 'y');
        type(ys);
        FontRenderer.Drawn tail = FontRenderer.drawn.get(0);
        for (FontRenderer.Drawn d : FontRenderer.drawn)
            if (d.text.startsWith("yyyy"))
                tail = d;
        assertEquals(0xFF0000, tail.color & 0xFFFFFF);
        // with lwjgl3ify, what it collected is typed
        TextFieldHandler.textInput(true);
        TextFieldHandler.textBuffer.append("\u00fcber");
        type("u");
        TextFieldHandler.textInput(false);
        assertTrue(input().endsWith("y\u00fcber"));
    }

    @Test
    public void sendsThroughChatSender() {
        open();
        type("hello");
        key(Keyboard.KEY_RETURN);
        assertNull(mc.field_71462_r);
        assertEquals("[hello]", server.chat.toString());
        tick(10);
        // in the Team tab: pieces with its mark, one per multiChatDelay (500 ms)
        TabbyChat.getInstance().activateChannel(tab("Team"));
        String words = new String(new char[50]).replace("\0", "word ");
        open();
        type(words);
        key(Keyboard.KEY_RETURN);
        assertEquals(2, server.chat.size());
        tick(20);
        assertEquals(4, server.chat.size());
        for (String piece : server.chat.subList(1, 4))
            assertTrue(piece, piece.startsWith("\uF211word"));
        // commands: a known one keeps its prefix, a client one runs here, an unknown long one stays
        List<String> ran = new ArrayList<String>();
        ClientCommandHandler.instance.func_71560_a(new ICommand() {
            public String func_71517_b() {
                return "here";
            }

            public void func_71515_b(ICommandSender sender, String[] args) {
                ran.add(args[0]);
            }
        });
        server.chat.clear();
        open();
        type("/msg bob " + words);
        key(Keyboard.KEY_RETURN);
        open();
        type("/here x");
        key(Keyboard.KEY_RETURN);
        tick(40);
        assertEquals("[x]", ran.toString());
        assertEquals(3, server.chat.size());
        for (String piece : server.chat)
            assertTrue(piece, piece.startsWith("/msg bob word"));
        // fmsg keeps a quoted name only right after the command and closed
        server.chat.clear();
        open();
        type("/fmsg \"Bob " + words);
        key(Keyboard.KEY_RETURN);
        open();
        type("/fmsg hi \"Bob\" " + words);
        key(Keyboard.KEY_RETURN);
        tick(80);
        assertTrue(server.chat.get(0).startsWith("/fmsg \"Bob word"));
        assertTrue(server.chat.get(3).startsWith("/fmsg hi \"Bob\" word"));
        assertTrue(server.chat.get(4).startsWith("/fmsg word"));
        open();
        type("/zz " + words);
        key(Keyboard.KEY_RETURN);
        assertEquals("/zz " + words, input());
        // tags are tidied first: a tagged command stays a command
        server.chat.clear();
        type("\u0001" + ChatTags.colorTag(0xFF0000) + "/cmd a");
        key(Keyboard.KEY_RETURN);
        assertEquals("[/cmd a]", server.chat.toString());
        // after the FineChat greeting raised the limit, a piece over 100 goes over FineChat
        server.sendPacket("FineChat", new byte[] {0, 0, 1, 0});
        open();
        type(words);
        key(Keyboard.KEY_RETURN);
        tick(20);
        server.sendPacket("FineChat", new byte[] {0, 0, 0, 100});
        assertEquals("FineChat", server.packets.get(server.packets.size() - 1).channel);
    }

    @Test
    public void walksTheSentHistory() {
        for (String line : new String[] {"one", "two"}) {
            open();
            type(line);
            key(Keyboard.KEY_RETURN);
        }
        open();
        type("new");
        key(Keyboard.KEY_UP);
        assertEquals("two", input());
        key(Keyboard.KEY_UP);
        assertEquals("one", input());
        key(Keyboard.KEY_DOWN);
        key(Keyboard.KEY_DOWN);
        assertEquals("new", input());
        key(Keyboard.KEY_ESCAPE);
        // with no screen open, the last-message key opens the chat on the last message
        key(Keyboard.KEY_UP);
        assertEquals("two", input());
    }

    @Test
    public void tabsActivateStepAndShiftClick() {
        server.sendChat("line");
        open();
        FontRenderer.Drawn team = drawn("Team"), all = drawn("*");
        assertNotNull(drawn("line"));
        click(team.x + 1, team.y + 1, 0);
        assertEquals("Team", TabbyChat.getInstance().getActiveChannel().getTitle());
        assertNull(drawn("line"));
        assertNotNull(drawn("[T] "));
        // Ctrl+Shift+Tab steps back, Shift+Tab forward, plain Tab passes through
        Keyboard.hold(42, true);
        Keyboard.hold(29, true);
        key(Keyboard.KEY_TAB);
        assertEquals("All", TabbyChat.getInstance().getActiveChannel().getTitle());
        Keyboard.hold(29, false);
        key(Keyboard.KEY_TAB);
        assertEquals("Team", TabbyChat.getInstance().getActiveChannel().getTitle());
        // Shift+click: the marked tab goes, "*" clears the chat
        click(team.x + 1, team.y + 1, 0);
        assertNull(tab("Team"));
        click(all.x + 1, all.y + 1, 0);
        assertTrue(tab("*").messages.isEmpty());
        Keyboard.hold(42, false);
        key(Keyboard.KEY_TAB);
        assertEquals("*", TabbyChat.getInstance().getActiveChannel().getTitle());
        assertEquals("", input());
    }

    /** A keyboard extension as another mod hands it in: it takes '#' and watches the rest. */
    static class HashKeys implements IChatKeyboardExtension {
        final StringBuilder pressed = new StringBuilder(), typed = new StringBuilder();

        public boolean keyPressed(char c, int key) {
            pressed.append(c);
            return c == '#';
        }

        public void keyTyped(char c, int key) {
            typed.append(c);
        }
    }

    @Test
    public void keyboardExtensionSeesKeysFirst() {
        HashKeys keys = new HashKeys();
        TCExtensionManager.register(keys);
        open();
        type("a#b");
        assertEquals("ab", input());
        assertEquals("a#b", keys.pressed.toString());
        assertEquals("ab", keys.typed.toString());
    }

    @Test
    public void bedScreenSendsAndStays() {
        mc.field_71439_g.field_71083_bS = true;
        tick(1);
        assertTrue(mc.field_71462_r instanceof GuiSleepTC);
        type("zz");
        key(Keyboard.KEY_RETURN);
        assertEquals("[zz]", server.chat.toString());
        assertEquals("", input());
        key(Keyboard.KEY_ESCAPE);
        assertEquals(3, ((C0BPacketEntityAction) server.gamePackets.get(server.gamePackets.size() - 1)).action);
        assertNull(mc.field_71462_r);
    }

    @Test
    public void emptyInputSendsNothing() {
        open();
        key(Keyboard.KEY_RETURN);
        open();
        type("   ");
        key(Keyboard.KEY_RETURN);
        assertNull(mc.field_71462_r);
        tick(10);
        assertTrue(server.chat.isEmpty());
    }

    @Test
    public void historyStopsAtItsEnds() {
        open();
        type("first");
        key(Keyboard.KEY_RETURN);
        List<String> sent = GuiNewChatTC.getInstance().func_146238_c();
        open();
        type("typing");
        for (int i = 0; i <= sent.size(); i++)
            key(Keyboard.KEY_UP);
        assertEquals(sent.get(0), input());
        for (int i = 0; i <= sent.size(); i++)
            key(Keyboard.KEY_DOWN);
        assertEquals("typing", input());
    }

    @Test
    public void tabStepWrapsAtTheEnds() {
        TabbyChat.getInstance().activateChannel(tab("Team"));
        open();
        Keyboard.hold(42, true);
        key(Keyboard.KEY_TAB);
        assertEquals("*", TabbyChat.getInstance().getActiveChannel().getTitle());
        Keyboard.hold(29, true);
        key(Keyboard.KEY_TAB);
        Keyboard.hold(29, false);
        Keyboard.hold(42, false);
        assertEquals("Team", TabbyChat.getInstance().getActiveChannel().getTitle());
    }

    @Test
    public void linkAtTheEndOfTheInput() {
        String link = ChatTags.linkTag(7) + "Apple" + ChatTags.LINK_END;
        // no chat open: the link opens it
        GuiChatTC.insertLink(mc, link);
        key(14); // Backspace
        assertEquals("", input());
        type("see ");
        GuiChatTC.insertLink(mc, link);
        key(Keyboard.KEY_RETURN);
        assertEquals("[see " + link + "]", server.chat.toString());
    }
}
