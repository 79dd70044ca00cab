package acs.tabbychat.core;

import static acs.tabbychat.core.Play.*;
import static org.junit.Assert.*;

import acs.tabbychat.gui.ChatBox;
import acs.tabbychat.util.ChatServerMenu;
import acs.tabbychat.util.ChatTags;

import codechicken.nei.ItemPanels;
import codechicken.nei.recipe.GuiCraftingRecipe;
import codechicken.nei.recipe.GuiUsageRecipe;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.event.HoverEvent;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.StandInServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatStyle;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;

/** The context menu as a player right-clicks it in the chat. */
public class ContextMenuTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void join() {
        start(folder.getRoot());
        // New lines fade in: drawn at once without animations.
        TabbyChat.lookSettings.animations.setValue(false);
    }

    @Before
    public void reset() {
        mc.func_147108_a(null);
        TabbyChat.getInstance().clearChat();
        // Delete, and Mute for another player's line with two choices; the feature "color".
        server.sendPacket("FineChatMenu", CoreTest.bytes((byte) 0, 2, "del", "Delete", (byte) 0, 0,
            "mute", "Mute", (byte) 1, 2, "5m", "5 minutes", "1h", "1 hour", 1, "color"));
        server.chat.clear();
        server.packets.clear();
    }

    /** A click on the chat line holding the text (its frame starts at the box's corner). */
    private static void clickLine(String text, int dx, int button) {
        for (FontRenderer.Drawn d : FontRenderer.drawn)
            if (d.text.contains(text)) {
                click(ChatBox.current.x + d.x + dx, ChatBox.bottom() + d.y + 1, button);
                return;
            }
        fail(text + " not in the chat");
    }

    private static void choose(String entry) {
        FontRenderer.Drawn d = drawn(entry);
        click(d.x, d.y, 0);
    }

    @Test
    public void serverItemsFitTheLineAndSendTheChoice() {
        int bob = server.sendChat("<Bob> hi");
        open();
        type("mine");
        key(Keyboard.KEY_RETURN);
        open();
        clickLine("Bob> hi", 1, 1);
        assertNotNull(drawn("Delete"));
        choose("Mute");
        choose("1 hour");
        assertNull(chat().contextMenu);
        StandInServer.Sent sent = server.packets.get(server.packets.size() - 1);
        assertEquals("FineChatMenu", sent.channel);
        assertArrayEquals(CoreTest.bytes("mute", bob, "Bob", "1h"), sent.data);
        // the player's own line: no author command
        clickLine("Player> mine", 1, 1);
        assertNotNull(drawn("Delete"));
        assertNull(drawn("Mute"));
    }

    @Test
    public void replyQuotesTheLine() {
        server.sendChat("<Bob> hi there");
        open();
        clickLine("Bob> hi", 1, 1);
        choose("Reply");
        String quote = ChatTags.quote("Bob", "<Bob> hi there");
        assertEquals(quote, input());
        type("yes");
        key(Keyboard.KEY_RETURN);
        assertEquals("[" + quote + "yes]", server.chat.toString());
        assertTrue(mc.field_71456_v.func_146158_b().func_146238_c().contains("yes"));
    }

    /** Opens the palette from the menu for the selected input, right-clicked at (100, 60). */
    private static void palette() {
        type("\u0001");
        click(100, 60, 1);
        choose("Color");
        assertNotNull(chat().palette);
    }

    @Test
    public void colorWrapsTheSelectionAndIsKept() {
        open();
        type("hello");
        palette();
        // the palette stands on the input at x 100: its square at (104, 139+4), Done below
        click(136, 175, 0);
        click(150, 215, 0);
        String text = input();
        assertNull(chat().palette);
        assertTrue(ChatTags.isColor(text.charAt(0)));
        assertEquals("hello" + ChatTags.COLOR_END, text.substring(1));
        int rgb = ChatTags.tagColor(text.charAt(0));
        assertEquals(rgb, drawn("hello").color & 0xFFFFFF);
        // the next palette opens on that colour: its swatch
        palette();
        boolean swatch = false;
        for (Gui.Rect r : Gui.rects)
            swatch |= r.left == 104 && r.top == 210 && r.color == (0xFF000000 | rgb);
        assertTrue(swatch);
    }

    @Test
    public void paletteWithNothingSelectedLeavesTheText() {
        open();
        type("hello");
        palette();
        key(207); // End: the selection is gone
        click(150, 215, 0);
        assertNull(chat().palette);
        assertEquals("hello", input());
    }

    @Test
    public void compactSwitchFlipsAndIsSaved() throws Exception {
        File look = new File(folder.getRoot(), "config/tabbychat/look.cfg");
        for (boolean compact : new boolean[] {true, false}) {
            open();
            click(100, 60, 1);
            choose("Compact chat");
            assertEquals(compact, TabbyChat.lookSettings.compactMode.getValue());
            assertTrue(new String(Files.readAllBytes(look.toPath()), "UTF-8").contains("compactMode=" + compact));
        }
    }

    @Test
    public void disabledEntriesHideOrGreyAndTheMenuCloses() {
        open();
        click(100, 60, 1);
        // no line there: Reply grey; nothing selected: Color hidden
        assertEquals(0xFF707070, drawn("Reply").color);
        assertNull(drawn("Color"));
        choose("Reply");
        assertNotNull(chat().contextMenu);
        assertEquals("", input());
        click(300, 30, 0);
        assertNull(chat().contextMenu);
        click(100, 60, 1);
        key(Keyboard.KEY_ESCAPE);
        assertNull(chat().contextMenu);
        assertTrue(mc.field_71462_r instanceof GuiChatTC);
    }

    @Test
    public void itemIconOpensNei() {
        ChatComponentText sword = new ChatComponentText("[Sword]");
        sword.func_150255_a(new ChatStyle().func_150209_a(new HoverEvent(HoverEvent.Action.SHOW_ITEM,
            new ChatComponentText("{id:276s,Count:1b,Damage:0s}"))));
        server.sendChat(new ChatComponentText("<Bob> ").func_150257_a(sword));
        open();
        clickLine("[Sword]", -16, 0);
        assertEquals("item", GuiCraftingRecipe.asked.get(0)[0]);
        assertEquals(276, Item.func_150891_b(((ItemStack) ((Object[]) GuiCraftingRecipe.asked.get(0)[1])[0]).func_77973_b()));
        clickLine("[Sword]", -16, 1);
        assertEquals(1, GuiUsageRecipe.asked.size());
        assertNull(chat().contextMenu);
        Keyboard.hold(Keyboard.KEY_LSHIFT, true);
        clickLine("[Sword]", -16, 0);
        Keyboard.hold(Keyboard.KEY_LSHIFT, false);
        assertEquals(1, ItemPanels.bookmarkPanel.items.size());
        // NEI opening nothing: the chat stays
        GuiCraftingRecipe.answer = false;
        clickLine("[Sword]", -16, 0);
        assertEquals(2, GuiCraftingRecipe.asked.size());
        assertTrue(mc.field_71462_r instanceof GuiChatTC);
    }

    @Test
    public void fitsRules() {
        ChatServerMenu.Item delete = new ChatServerMenu.Item("d", "D", (byte) 0);
        ChatServerMenu.Item author = new ChatServerMenu.Item("a", "A", (byte) 1);
        ChatServerMenu.Item other = new ChatServerMenu.Item("o", "O", (byte) 2);
        // a line the client printed itself has no number to delete
        assertFalse(delete.fits(0, "Bob", false));
        assertTrue(delete.fits(3, null, true));
        assertFalse(author.fits(3, null, false));
        assertFalse(author.fits(3, "Bob", true));
        assertTrue(author.fits(0, "Bob", false));
        assertTrue(other.fits(0, null, true));
    }

    @Test
    public void noServerItems() {
        server.sendPacket("FineChatMenu", CoreTest.bytes((byte) 0, 0, 0));
        server.sendChat("<Bob> hi");
        open();
        type("hello\u0001");
        clickLine("Bob> hi", 1, 1);
        assertNull(drawn("Delete"));
        // no "color" feature: no Color either
        assertNull(drawn("Color"));
        assertNotNull(drawn("Reply"));
        assertNotNull(drawn("Compact chat"));
    }
}
