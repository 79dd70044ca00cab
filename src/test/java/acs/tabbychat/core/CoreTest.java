package acs.tabbychat.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import acs.tabbychat.util.ChatLinks;
import acs.tabbychat.util.ChatSender;
import acs.tabbychat.util.ChatServerMenu;
import acs.tabbychat.util.ChatTags;
import acs.tabbychat.util.HiddenMessages;
import acs.tabbychat.util.ListTags;
import acs.tabbychat.util.ServerChannels;

import cpw.mods.fml.common.network.ByteBufUtils;

import example.ExampleHost;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.event.ClickEvent;
import net.minecraft.server.StandInServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.IChatComponent;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;

/** The core's jobs, with the mod started as the example host starts it; each test joins a server of its own. */
public class CoreTest {

    /**
     * Root of the game directory for the whole class; start writes the config under it before the
     * host starts.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set once, after the host has started, and used by every test and helper.
     */
    private static Minecraft mc;

    @BeforeClass
    public static void start() throws IOException {
        // the sent history an earlier run left
        File dir = new File(folder.getRoot(), "config/tabbychat");
        // The folder must exist before the write, or Files.write fails.
        dir.mkdirs();
        // Written before ExampleHost.start so the host loads it on start; the first test expects
        // exactly this one line.
        Files.write(new File(dir, "sent-history.txt").toPath(), "earlier\n".getBytes(StandardCharsets.UTF_8));
        ExampleHost.start(folder.getRoot());
        mc = Minecraft.func_71410_x();
        // a new line fades in: without animations it is drawn whole at once
        TabbyChat.lookSettings.animations.setValue(false);
        // One tick and frame so the mod has finished starting before any test runs.
        play();
    }

    @Test
    public void sentHistoryIsLoadedAndSavedWithoutAccountCommands() throws IOException {
        // Only the line from the file is present, because no test has sent anything yet.
        assertEquals(Collections.singletonList("earlier"), GuiNewChatTC.getInstance().func_146238_c());
        // both typed within one tick, so that one save writes both
        for (String line : new String[] {"hello", "/login secret"}) {
            // Each line is T to open the chat, one press per character with key code 0, then
            // Return to send.
            Keyboard.press(Keyboard.KEY_T, 't');
            for (char c : line.toCharArray()) {
                Keyboard.press(0, c);
            }
            Keyboard.press(Keyboard.KEY_RETURN, '\r');
        }
        // The tick here runs the save that both Returns wait for.
        play();
        // In memory the history keeps the account command; only the saved file drops it, as the
        // next assertion checks.
        assertEquals(Arrays.asList("earlier", "hello", "/login secret"), GuiNewChatTC.getInstance().func_146238_c());
        File saved = new File(folder.getRoot(), "config/tabbychat/sent-history.txt");
        assertEquals(Arrays.asList("earlier", "hello"), Files.readAllLines(saved.toPath()));
        // a line sent right after a save is written in the next tick too, so a quit then keeps it
        Keyboard.press(Keyboard.KEY_T, 't');
        Keyboard.press(0, 'x');
        Keyboard.press(Keyboard.KEY_RETURN, '\r');
        play();
        assertEquals(Arrays.asList("earlier", "hello", "x"), Files.readAllLines(saved.toPath()));
    }

    @Test
    public void anotherServerStartsAnew() {
        // The first server builds up every kind of per-server state, so the second can check that
        // none of it carries over.
        StandInServer first = join("first.example:25565");
        first.sendChat("old");
        first.sendPacket("FineChat", bytes(300));
        first.sendPacket("FineChatLink", hello("a A 2", "b B 4"));
        first.sendPacket("FineChatTags", bytes((byte) 0, 1, "Alex", "[A]", 0xFF0000));
        first.sendPacket("FineChatMenu", bytes((byte) 0, 1, "del", "Delete", (byte) 0, 0, 0));
        play();
        // The tabs follow the hello's channel order after the catch-all "*".
        assertEquals(Arrays.asList("*", "A", "B"), tabs());
        assertNotNull(ListTags.of("Alex"));
        assertEquals(1, ChatServerMenu.getItems().size());

        StandInServer second = new StandInServer("second");
        // Joined without play, so the chat line below arrives before any tick or frame has run for
        // this server.
        mc.join(second, "second.example:25565");
        // sent as the player joins, before any frame: filed in the new server's tabs
        second.sendChat("please /login");
        play();
        assertEquals(Collections.singletonList("*"), tabs());
        assertEquals(Collections.singletonList("please /login"), texts(tc().channelMap.get("*")));
        assertTrue(tc().channelMap.get("*").active);
        assertEquals("second.example:25565", TabbyChat.serverSettings.serverIP);
        // The send limit is 100 again on the new server, whatever the first server sent over
        // FineChat.
        assertEquals(100, ChatSender.getLimit());
        assertFalse(ServerChannels.announced());
        assertNull(ListTags.of("Alex"));
        assertTrue(ChatServerMenu.getItems().isEmpty());
    }

    @Test
    public void linesGoToTheirTabsAndMentionsRing() {
        StandInServer server = join("intake.example:25565");
        server.sendPacket("FineChatLink", hello("a A 2", "b B 4"));
        play();
        // Cleared so the sound assertion counts only the sounds these lines cause.
        mc.func_147118_V().played.clear();
        // Matches the hello's rule "Secret .*", so it appears in no tab.
        server.sendChat("Secret plans");
        int news = server.sendChat(inChannel("b", "News"));
        server.sendChat("<Alex> hi @Player");
        server.sendChat("<Player> look @Player");
        // Added by the client directly rather than sent by the server, so it carries message
        // number 0, as asserted below.
        mc.field_71456_v.func_146158_b().func_146227_a(new ChatComponentText("from the client"));

        Map<String, ChatChannel> tabs = tc().channelMap;
        assertEquals(Arrays.asList("News", "<Alex> hi @Player", "<Player> look @Player", "from the client"),
                texts(tabs.get("*")));
        // sendChat returns the number the server gave the line; News was this server's second
        // line.
        assertEquals(2, news);
        assertEquals(news, tabs.get("*").messages.get(0).id);
        assertEquals(0, tabs.get("*").messages.get(3).id);
        // a line of nobody's goes to the system channel too
        assertEquals(Arrays.asList("News", "from the client"), texts(tabs.get("B")));
        // B holds two lines and is not the active tab, so its mark is "2"; the active "*" shows
        // none.
        assertEquals("2", tabs.get("B").getUnreadMark());
        assertNull(tabs.get("*").getUnreadMark());
        ChatChannel players = tabs.get("A");
        assertEquals(Arrays.asList("<Alex> hi @Player", "<Player> look @Player"), texts(players));
        assertEquals("Alex", players.messages.get(0).owner);
        assertTrue(players.messages.get(0).mention);
        // The player's own line names the player too but is not a mention; only Alex's line rings,
        // once.
        assertFalse(players.messages.get(1).mention);
        assertTrue(players.mentionUnread);
        assertFalse(tabs.get("B").mentionUnread);
        assertEquals(Collections.singletonList("random.orb"), mc.func_147118_V().played);
    }

    @Test
    public void multiLineHidesOnlyWholeAndUnknownChannelsFallBack() {
        StandInServer server = join("branches.example:25565");
        server.sendPacket("FineChatLink", hello("a A 2", "b B 4"));
        play();
        // Every text part of this line matches the rule, so the whole line is dropped from every
        // tab.
        server.sendChat("Secret one\n\nSecret two");
        // One part here does not match, so the line is kept whole with the matching part in it.
        server.sendChat("Secret one\nnot secret");
        // a channel the server did not announce: a player's line goes to the default channel,
        // the server's to the system one
        server.sendChat(inChannel("zzz", "<Alex> where"));
        server.sendChat(inChannel("zzz", "Restart soon"));

        Map<String, ChatChannel> tabs = tc().channelMap;
        assertEquals(Arrays.asList("Secret one\nnot secret", "<Alex> where", "Restart soon"), texts(tabs.get("*")));
        assertEquals(Collections.singletonList("<Alex> where"), texts(tabs.get("A")));
        assertEquals(Arrays.asList("Secret one\nnot secret", "Restart soon"), texts(tabs.get("B")));
    }

    @Test
    public void theServerDeletesALine() {
        StandInServer server = join("delete.example:25565");
        server.sendChat("keep me");
        int gone = server.sendChat("delete me");
        play();
        assertTrue(shown().contains("delete me"));
        // Mode byte 1 with a line number asks the client to delete that line; after the next play
        // it is gone from the tab and from the drawn chat.
        server.sendPacket("FineChatMenu", bytes((byte) 1, gone));
        play();
        assertEquals(Collections.singletonList("keep me"), texts(tc().channelMap.get("*")));
        assertTrue(shown().contains("keep me"));
        assertFalse(shown().contains("delete me"));
    }

    @Test
    public void linkHelloCarriesChannelsRulesAndFormat() {
        StandInServer server = join("link.example:25565");
        // Cooldown 7000 ms, marks 1, 0 and 16, and three channels with flags 1.
        server.sendPacket("FineChatLink", hello(7000, new int[] {1, 0, 16}, "a A 1", "b B 1", "c C 1"));
        play();
        assertTrue(ChatLinks.serverKnows());
        ChatLinks.sent();
        // Right after sent(), the cooldown left is close to the 7000 ms the hello carried.
        assertTrue(ChatLinks.cooldownLeft() > 6000);
        assertEquals(12, ChatTags.itemIconSize());
        assertTrue(HiddenMessages.hide("Secret x"));
        assertEquals(String.valueOf((char) (ServerChannels.FIRST_MARK + 1)), ServerChannels.markFor(tc().channelMap.get("A")));
        assertNull(ServerChannels.byId("c"));
        // The label comes from the "L" + id list that hello appends.
        assertEquals("Lb", ServerChannels.byId("b").label);
        assertEquals("[{label}] ", ServerChannels.prefixFormat);
    }

    @Test
    public void truncatedHelloKeepsTheChannels() {
        StandInServer server = join("truncated.example:25565");
        server.sendPacket("FineChatLink", hello("a A 1"));
        play();
        byte[] next = hello("a A 1", "b B 1");
        // Dropping the last 8 bytes cuts this hello short; it is ignored, and the channels from
        // the earlier hello stay as they were.
        server.sendPacket("FineChatLink", Arrays.copyOf(next, next.length - 8));
        play();
        assertNotNull(ServerChannels.byId("a"));
        assertNull(ServerChannels.byId("b"));
        assertEquals(Arrays.asList("*", "A"), tabs());
    }

    @Test
    public void tagsWholeAndPartial() {
        StandInServer server = join("tags.example:25565");
        // Mode 0 replaces the whole tag set: name, text, RGB for each entry.
        server.sendPacket("FineChatTags", bytes((byte) 0, 2, "Alex", "[A]", 0xFF112233, "Bob", "[B]", 2));
        // Mode 1 changes single entries: an empty text removes alex, and Cy is added.
        server.sendPacket("FineChatTags", bytes((byte) 1, 2, "alex", "", 0, "Cy", "[C]", 3));
        // Checked with no play in between, so tag packets take effect when they arrive; lookups
        // ignore case.
        assertNull(ListTags.of("Alex"));
        assertEquals("[B]", ListTags.of("BOB").text);
        assertEquals(3, ListTags.of("cy").rgb);
        // A second mode 0 drops Bob, and the top byte of 0xFF112233 is not kept in rgb.
        server.sendPacket("FineChatTags", bytes((byte) 0, 1, "Dee", "[D]", 0xFF112233));
        assertNull(ListTags.of("Bob"));
        assertEquals(0x112233, ListTags.of("Dee").rgb);
    }

    @Test
    public void channelTabsFollowTheServer() {
        StandInServer server = new StandInServer("channels");
        mc.join(server, "channels.example:25565");
        server.sendPacket("FineChatLink", hello("b B 1", "a A 1"));
        // the list waits for the tabs of this server
        mc.func_71407_l();
        assertFalse(tabs().contains("B"));
        mc.frame();
        // A tab the user already made is matched to channel a rather than duplicated.
        tc().channelMap.put("A", new ChatChannel("A"));
        mc.func_71407_l();
        // After that frame, the next tick orders the tabs by the server's list: b before a.
        assertEquals(Arrays.asList("*", "B", "A"), tabs());
        assertEquals("a", tc().channelMap.get("A").serverChannel);

        tc().activateChannel(tc().channelMap.get("B"));
        // This list no longer has b, so tab B goes, and the active tab falls back to "*".
        server.sendPacket("FineChatLink", hello("a A 1", "c C 1"));
        play();
        assertEquals(Arrays.asList("*", "A", "C"), tabs());
        assertTrue(tc().channelMap.get("*").active);
    }

    @Test
    public void chatScreensGiveWayToOursWhileOn() {
        join("screens.example:25565");
        // Key 53 with '/' opens the mod's chat screen with the slash already in the input.
        Keyboard.press(53, '/');
        play();
        assertEquals("/", ((GuiChatTC) mc.field_71462_r).inputField.func_146179_b());
        mc.func_147108_a(null);
        // Sleeping opens the mod's sleep screen in place of the vanilla one.
        mc.field_71439_g.field_71083_bS = true;
        play();
        assertTrue(mc.field_71462_r instanceof GuiSleepTC);
        mc.field_71439_g.field_71083_bS = false;
        play();

        // With the mod disabled, T opens the vanilla GuiChat; the setting is turned back on before
        // the assertion so later tests are unaffected.
        TabbyChat.generalSettings.tabbyChatEnable.setValue(false);
        Keyboard.press(Keyboard.KEY_T, 't');
        play();
        TabbyChat.generalSettings.tabbyChatEnable.setValue(true);
        assertEquals(GuiChat.class, mc.field_71462_r.getClass());
        mc.func_147108_a(null);
    }

    // ---- helpers ----

    private static void play() {
        // Tick first, then frame: packets and saves are handled in the tick, and what the frame
        // draws is read back by shown().
        mc.func_71407_l();
        mc.frame();
    }

    /** A new server at another address, entered with a tick and a frame. */
    private static StandInServer join(String address) {
        StandInServer server = new StandInServer(address);
        mc.join(server, address);
        play();
        return server;
    }

    private static TabbyChat tc() {
        return TabbyChat.getInstance();
    }

    private static List<String> tabs() {
        // The map's key order, which the tests treat as the tab order.
        return new ArrayList<String>(tc().channelMap.keySet());
    }

    private static List<String> texts(ChatChannel tab) {
        List<String> texts = new ArrayList<String>();
        for (ChatMessage message : tab.messages) {
            texts.add(message.text.func_150260_c());
        }
        return texts;
    }

    /** What the last frame drew, tags left out. */
    private static String shown() {
        StringBuilder all = new StringBuilder();
        for (FontRenderer.Drawn drawn : FontRenderer.drawn) {
            // Tags are stripped so the checks compare only the visible text.
            all.append(ChatTags.strip(drawn.text)).append('\n');
        }
        return all.toString();
    }

    private static IChatComponent inChannel(String id, String text) {
        // The line carries a click that runs "/finechat-ch " + id; the tests show the mod files
        // such a line under that channel, or elsewhere if the id was never announced.
        return new ChatComponentText(text).func_150255_a(
                new ChatStyle().func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/finechat-ch " + id)));
    }

    private static byte[] hello(String... channels) {
        return hello(5000, new int[0], channels);
    }

    /** FineChatLink's hello: channels as "id title flags", the rule "Secret .*", labels "L" + id. */
    private static byte[] hello(int cooldown, int[] marks, String... channels) {
        // Header: a leading byte 1, the cooldown, 12, 0, then the channel count as a short.
        List<Object> parts = new ArrayList<Object>(Arrays.asList((byte) 1, cooldown, 12, 0, (short) channels.length));
        for (String channel : channels) {
            String[] f = channel.split(" ");
            // For each channel: id, title, the colour 0x2060C0, and the flags from the third field
            // as a byte.
            parts.addAll(Arrays.asList(f[0], f[1], 0x2060C0, (byte) Integer.parseInt(f[2])));
        }
        // A single hiding rule, then the mark count as a short followed by one byte per mark.
        parts.addAll(Arrays.asList((short) 1, "Secret .*", (short) marks.length));
        for (int mark : marks) {
            parts.add((byte) mark);
        }
        // One label per channel, then the prefix format string that ends the hello.
        parts.add((short) channels.length);
        for (String channel : channels) {
            parts.add("L" + channel.split(" ")[0]);
        }
        parts.add("[{label}] ");
        return bytes(parts.toArray());
    }

    /**
     * Writes each part by its runtime type: a String through FML's UTF-8 writer, a Byte as 1 byte,
     * a Short as 2, a Long as 8, and anything else cast to Integer and written as 4 bytes. Any
     * other type makes the cast throw ClassCastException.
     */
    static byte[] bytes(Object... parts) {
        ByteBuf data = Unpooled.buffer();
        for (Object part : parts) {
            if (part instanceof String) {
                ByteBufUtils.writeUTF8String(data, (String) part);
            } else if (part instanceof Byte) {
                data.writeByte((Byte) part);
            } else if (part instanceof Short) {
                data.writeShort((Short) part);
            } else if (part instanceof Long) {
                data.writeLong((Long) part);
            } else {
                data.writeInt((Integer) part);
            }
        }
        // The backing array is longer than what was written, so only the first writerIndex bytes
        // are returned.
        return Arrays.copyOf(data.array(), data.writerIndex());
    }
}
