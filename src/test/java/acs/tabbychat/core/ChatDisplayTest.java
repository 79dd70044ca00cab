package acs.tabbychat.core;

import static org.junit.Assert.*;

import acs.tabbychat.gui.ChatBox;
import acs.tabbychat.gui.TCSettingsLook;
import acs.tabbychat.settings.*;
import acs.tabbychat.util.ChatTags;

import static acs.tabbychat.core.Play.*;

import cpw.mods.fml.common.Loader;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.event.ClickEvent;
import net.minecraft.event.HoverEvent;
import net.minecraft.item.Item;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.EnumChatFormatting;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** The chat display as the host draws it: the chat's frame has its origin at the box's lower left corner. */
public class ChatDisplayTest {

    static TCSettingsLook look;

    @BeforeClass
    public static void boot() throws Exception {
        // Long animations, so that a frame right after a line still sees them run.
        System.setProperty("finechatty.animScale", "50");
        start(Files.createTempDirectory("tc").toFile());
        look = TabbyChat.lookSettings;
    }

    @Before
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void reset() throws Exception {
        mc.func_147108_a(null);
        for (Field f : TCSettingsLook.class.getFields()) {
            if (f.get(look) instanceof TCSetting) ((TCSetting) f.get(look)).clear();
        }
        look.animations.setValue(false);
        TabbyChat.advancedSettings.textIgnoreOpacity.setValue(false);
        mc.field_71474_y.field_74357_r = 1F;
        mc.field_71474_y.field_96694_H = 1F;
        mc.field_71474_y.field_96691_E = 1F;
        TabbyChat.getInstance().activateChannel(TabbyChat.getInstance().channelMap.get("*"));
        TabbyChat.getInstance().clearChat();
    }

    /** The first string drawn this frame that holds the text, § codes left out. */
    static FontRenderer.Drawn drawn(String text) {
        for (FontRenderer.Drawn d : FontRenderer.drawn) {
            if (EnumChatFormatting.func_110646_a(d.text).contains(text)) return d;
        }
        return null;
    }

    static Gui.Rect rect(int left) {
        for (Gui.Rect r : Gui.rects) {
            if (r.left == left) return r;
        }
        return null;
    }

    static void lines(int from, int to) {
        for (int i = from; i < to; i++) server.sendChat("line " + i);
    }

    @Test
    public void linesShowNewestLowestInTheirColours() {
        char blue = ChatTags.colorTag(0x0000FF), link = ChatTags.linkTag(1);
        // a line break starts a row, going on in the formatting in force
        server.sendChat("\u00a7efirst\nsecond");
        server.sendChat("\u00a7cred " + blue + "blue " + link + "site" + ChatTags.LINK_END + " plain");
        StringBuilder longLine = new StringBuilder().append(ChatTags.colorTag(0x00FF00));
        for (int i = 0; i < 12; i++) longLine.append("word").append(i).append(' ');
        server.sendChat(longLine.toString());
        tick(1);
        assertEquals(-9, drawn("word11").y);
        assertEquals(0xFF00FF00, drawn("word11").color);
        assertEquals(-18, drawn("word0").y);
        assertEquals(0xFF0000FF, drawn("blue").color);
        assertEquals(0xFF000000 | ChatTags.LINK_RGB, drawn("site").color);
        assertEquals(0xFFFFFFFF, drawn("plain").color);
        assertTrue(drawn("red").text.startsWith("\u00a7c"));
        assertEquals(-36, drawn("second").y);
        assertTrue(drawn("second").text.startsWith("\u00a7e"));
        assertEquals(-45, drawn("first").y);
    }

    @Test
    public void newLinesSlideAndFadeInUnlessAnimationsAreOff() throws InterruptedException {
        look.animations.setValue(true);
        server.sendChat("a");
        server.sendChat("b");
        tick(1);
        assertNull(drawn("b"));
        // a second into the 11 s slide and 13 s fade of animScale 50
        Thread.sleep(1000);
        tick(1);
        FontRenderer.Drawn b = drawn("b");
        assertTrue(b.y > -9);
        assertTrue(b.color >>> 24 < 0xFF);
        look.animations.setValue(false);
        tick(1);
        assertEquals(-9, drawn("b").y);
        assertEquals(0xFFFFFFFF, drawn("b").color);
    }

    @Test
    public void lookSettingsApply() {
        lines(0, 10);
        look.background.setValue(ChatBackgroundEnum.COMPACT);
        look.bgColor.setCleanValue("ff0000");
        look.bgColor.reset();
        look.bgTransparency.setValue(50F);
        look.padLeft.setValue(10F);
        look.padBottom.setValue(5F);
        look.closedHeight.setValue(20F);
        tick(1);
        // 20% of 180 px leaves room for 4 lines
        assertNotNull(drawn("line 6"));
        assertNull(drawn("line 5"));
        assertEquals(10, drawn("line 9").x);
        assertEquals(-13, drawn("line 9").y);
        Gui.Rect lowest = Gui.rects.get(0);
        assertEquals(0x7FFF0000, lowest.color);
        assertEquals(10 + 6 * 6 + 2, lowest.right);
        assertEquals(0, lowest.bottom);

        look.background.setValue(ChatBackgroundEnum.FULL);
        look.visibility.setValue(ChatVisibilityEnum.OPEN_ONLY);
        tick(1);
        assertNull(drawn("line 9"));
        open();
        assertEquals(320, Gui.rects.get(0).right);
        assertNotNull(drawn("line 0"));
        mc.func_147108_a(null);

        look.visibility.setValue(ChatVisibilityEnum.NORMAL);
        for (int i = 0; i < 200; i++) mc.func_71407_l();
        mc.frame();
        assertNull(drawn("line 9"));
        look.visibility.setValue(ChatVisibilityEnum.ALWAYS);
        mc.frame();
        assertNotNull(drawn("line 9"));
    }

    @Test
    public void fadeFollowsTheCurveToItsEdges() {
        server.sendChat("x");
        for (int i = 0; i < 180; i++) mc.func_71407_l();
        mc.frame();
        assertEquals(0xFFFFFFFF, drawn("x").color);
        for (int i = 0; i < 10; i++) mc.func_71407_l();
        mc.frame();
        // the last 20 ticks go through QUAD: halfway is a quarter
        assertEquals(0x3FFFFFFF, drawn("x").color);
        look.fadeCurve.setValue(ChatFadeEnum.LINEAR);
        mc.frame();
        assertEquals(0x7FFFFFFF, drawn("x").color);
        look.fadeTime.setValue(0F);
        for (int i = 0; i < 9; i++) mc.func_71407_l();
        mc.frame();
        assertEquals(0xFFFFFFFF, drawn("x").color);
        mc.func_71407_l();
        mc.frame();
        assertNull(drawn("x"));
    }

    @Test
    public void wheelAndScrollBarScroll() throws InterruptedException {
        lines(0, 150);
        open();
        GuiNewChatTC chat = GuiNewChatTC.getInstance();
        assertEquals(100 * 9 - 180, chat.getMaxScroll());
        assertNotNull(drawn("line 149"));
        Mouse.wheel(1);
        tick(1);
        assertNull(drawn("line 149"));
        assertEquals(-9, drawn("line 142").y);
        // PageUp goes a page of the open chat's 20 rows less one up, PageDown back
        key(201);
        assertEquals(-9, drawn("line 123").y);
        key(209);
        assertEquals(-9, drawn("line 142").y);
        // the thumb: 3 px wide, 181 * 180 / 900 = 36 high, a seventh of its way up
        Gui.Rect thumb = rect(316);
        assertEquals(36, thumb.bottom - thumb.top + 2);

        // drag it from the middle to the top of the screen: display pixels, y up
        Mouse.move(636, (239 - ChatBox.bottom() - (thumb.top + thumb.bottom) / 2) * 2);
        Mouse.press(0);
        Mouse.move(636, 470);
        tick(1);
        Mouse.release(0);
        tick(1);
        assertEquals(chat.getMaxScroll(), chat.getScrollPosition());
        assertNotNull(drawn("line 50"));
        assertNull(drawn("line 49"));

        look.compactMode.setValue(true);
        tick(1);
        assertEquals(318, rect(317).right);
        // the slim bar's room is kept free of text
        look.padLeft.setValue(0F);
        look.padRight.setValue(0F);
        server.sendChat(new String(new char[60]).replace('\0', 'x'));
        chat.setScrollPosition(0);
        tick(1);
        // 52 of 60 fit in 320 - 3, the rest is wrapped
        assertEquals("xxxxxxxx", drawn("xxx").text);

        // a notch with Shift is one line; scrolled up, a new line leaves the view where it is, sliding
        // in or not; a closed chat opens on the newest
        int y = drawn("line 140").y;
        Keyboard.hold(Keyboard.KEY_LSHIFT, true);
        Mouse.wheel(1);
        tick(1);
        Keyboard.hold(Keyboard.KEY_LSHIFT, false);
        assertEquals(y + 9, drawn("line 140").y);
        // the lines in view fade in over 13 s: a second on they are drawn
        look.animations.setValue(true);
        Thread.sleep(1000);
        server.sendChat("newest");
        tick(1);
        assertEquals(y + 9, drawn("line 140").y);
        key(Keyboard.KEY_ESCAPE);
        open();
        assertEquals(0, chat.getScrollPosition());
    }

    @Test
    public void openingGrowsFromTheClosedHeight() {
        look.background.setValue(ChatBackgroundEnum.FULL);
        look.animations.setValue(true);
        // the first frame after T is drawn while the game's chat screen is still the screen
        key(Keyboard.KEY_T);
        int first = Gui.rects.get(0).top;
        look.animations.setValue(false);
        mc.frame();
        // 50% of 180 px closed
        assertEquals(first - 90, Gui.rects.get(0).top);
    }

    @Test
    public void partsUnderTheMouseShowTheirHoverAndRunTheirClick() {
        server.sendChat(new ChatComponentText("say ").func_150257_a(new ChatComponentText("[Trade]").func_150255_a(new ChatStyle()
                .func_150209_a(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ChatComponentText("Join trade")))
                .func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/finechat-ch trade")))));
        open();
        // "say " takes 24 px after the padding of 2
        int row = ChatBox.bottom() - 4, sent = server.chat.size();
        Mouse.move(30 * 2, (239 - row) * 2);
        mc.frame();
        assertNotNull(drawn("Join trade"));
        click(10, row, 0);
        assertNull(drawn("Join trade"));
        click(30, row - 20, 0);
        assertEquals(sent, server.chat.size());
        click(30, row, 0);
        assertEquals("/finechat-ch trade", server.chat.get(sent));
    }

    @Test
    public void tabsShowActiveUnreadAndMarkers() {
        hello(5000);
        server.sendChat("<Bob> hi");
        server.sendChat("<Bob> hi again");
        mc.field_71474_y.field_74357_r = 0.5F;
        open();
        // players' lines go to the server's default channel, "All"
        FontRenderer.Drawn star = drawn("*"), all = drawn("All");
        assertEquals(0x8CA5E7E4, star.color);
        assertEquals(0x8CA0A0A0, all.color);
        assertEquals(0x8CFFFFFF, drawn("2").color);
        assertTrue(drawn("Team").x > all.x);
        server.sendChat("<Bob> @Player look");
        tick(1);
        assertEquals(0x8C000000 | TabbyChat.mentionSettings.getColor(), drawn("3").color);
        TabbyChat.advancedSettings.textIgnoreOpacity.setValue(true);
        tick(1);
        // it keeps to the tabs: the lines' text still follows the opacity
        assertEquals(0x8CFFFFFF, drawn("look").color);
        Keyboard.hold(Keyboard.KEY_LSHIFT, true);
        Mouse.move((all.x + 2) * 2, (239 - all.y) * 2);
        tick(1);
        Keyboard.hold(Keyboard.KEY_LSHIFT, false);
        assertEquals(0xFFFFFFA0, drawn("\u26A0").color);
        // tabs on top of the lines scale with the chat about its lower left corner
        look.tabStyle.setValue(ChatTabStyleEnum.HEADER);
        mc.field_71474_y.field_96691_E = 0.5F;
        tick(1);
        FontRenderer.Drawn team = drawn("Team");
        click(2 + (team.x - 2) / 2, ChatBox.bottom() + (team.y - ChatBox.bottom()) / 2, 0);
        assertEquals("Team", TabbyChat.getInstance().getActiveChannel().getTitle());
    }

    @Test
    public void itemPartsGetTheirIconsAndTallerLines() {
        // the server's hello: link cooldown and 16 px item icons
        ByteBuf hello = Unpooled.buffer().writeByte(1).writeInt(5000).writeInt(16);
        server.sendPacket("FineChatLink", Arrays.copyOf(hello.array(), hello.writerIndex()));
        tick(1);
        ChatComponentText sword = new ChatComponentText("[Sword]");
        sword.func_150255_a(new ChatStyle().func_150209_a(new HoverEvent(HoverEvent.Action.SHOW_ITEM,
                new ChatComponentText("{id:276s,Count:1b,Damage:0s}"))));
        StringBuilder x = new StringBuilder();
        for (int i = 0; i < 48; i++) x.append('x');
        su.fm.finemoji.client.text.EmojiText.reach.put("above", 4);
        server.sendChat("top");
        server.sendChat("above");
        server.sendChat(new ChatComponentText(x + " ").func_150257_a(sword));
        tick(1);
        // the room is not cut: the icon goes on the second row with the part, the recipes' icon after it
        assertEquals(2 + 30, drawn("[Sword]").x);
        assertEquals(2 + 30, drawn("\u2692").x);
        // 6 px more for the 16 px icon, 4 for the emoji
        assertEquals(-9 - 9 - 15, drawn("above").y);
        assertEquals(-9 - 9 - 15 - 13, drawn("top").y);
        assertEquals(Item.func_150899_d(276), GuiNewChatTC.getInstance().itemAt(2 + 5, ChatBox.bottom() - 8).func_77973_b());
        assertNull(GuiNewChatTC.getInstance().itemAt(2 + 100, ChatBox.bottom() - 8));
        // emoji that reach higher after Finemoji's registry changed
        su.fm.finemoji.client.text.EmojiText.reach.put("above", 8);
        su.fm.finemoji.client.registry.EmojiRegistry.getInstance().generation++;
        tick(1);
        assertEquals(-9 - 9 - 15 - 17, drawn("top").y);
        // Save on the look page lays the lines out again: with icons off the part has no room before it
        Loader.instance().openConfigGui("tabbychat");
        mc.frame();
        click(drawn("Look").x + 1, drawn("Look").y + 1, 0);
        click(drawn("Item icons").x - 17, drawn("Item icons").y + 2, 0);
        click(drawn("Save").x + 1, drawn("Save").y + 1, 0);
        assertEquals(2, drawn("[Sword]").x);
    }
}
