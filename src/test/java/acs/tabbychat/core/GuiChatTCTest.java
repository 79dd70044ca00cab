package acs.tabbychat.core;

import static acs.tabbychat.core.Play.*;
import static org.junit.Assert.assertEquals;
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
import net.minecraft.network.play.client.C0BPacketEntityAction;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;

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

    private static FontRenderer.Drawn drawn(String text) {
        for (FontRenderer.Drawn d : FontRenderer.drawn)
            if (d.text.equals(text))
                return d;
        throw new AssertionError(text + " not drawn in " + FontRenderer.drawn.size());
    }

    @Test
    public void opensAndTypes() {
        key(Keyboard.KEY_T);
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
}
