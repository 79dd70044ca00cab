package acs.tabbychat.core;

import cpw.mods.fml.common.network.ByteBufUtils;

import example.ExampleHost;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.server.StandInServer;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** The game as the example starts it, played with keys, clicks, ticks and frames. */
final class Play {

    static StandInServer server;
    static Minecraft mc;

    private Play() {
    }

    static void start(File gameDir) {
        server = ExampleHost.start(gameDir);
        mc = Minecraft.func_71410_x();
        tick(1);
    }

    /** Game ticks, each with a render frame after it. */
    static void tick(int n) {
        for (int i = 0; i < n; i++) {
            mc.func_71407_l();
            mc.frame();
        }
    }

    /** What this frame drew with that text, or null. */
    static FontRenderer.Drawn drawn(String text) {
        for (FontRenderer.Drawn d : FontRenderer.drawn)
            if (d.text.equals(text))
                return d;
        return null;
    }

    /** Characters typed, as key events without a key of their own. */
    static void type(String text) {
        for (char c : text.toCharArray())
            Keyboard.press(0, c);
        tick(1);
    }

    static void key(int key) {
        Keyboard.press(key, '\0');
        tick(1);
    }

    /** A click at GUI coordinates (the display is twice their size). */
    static void click(int x, int y, int button) {
        Mouse.click(x * 2, (239 - y) * 2, button);
        tick(1);
    }

    /** T opens the chat; the frame after the one that put the mod's screen in place draws it. */
    static void open() {
        key(Keyboard.KEY_T);
        mc.frame();
    }

    static GuiChatTC chat() {
        return (GuiChatTC) mc.field_71462_r;
    }

    static String input() {
        return chat().inputField.func_146179_b();
    }

    /**
     * The server's FineChatLink hello: the link cooldown and its channels, "All" (the default one)
     * and "Team" with the label "T", shown as "[T] ".
     */
    static void hello(int cooldownMs) {
        ByteBuf b = Unpooled.buffer();
        b.writeByte(1);
        b.writeInt(cooldownMs);
        b.writeInt(10);
        b.writeInt(0);
        b.writeShort(2);
        ByteBufUtils.writeUTF8String(b, "all");
        ByteBufUtils.writeUTF8String(b, "All");
        b.writeInt(0xFFFFFF);
        b.writeByte(3);
        ByteBufUtils.writeUTF8String(b, "team");
        ByteBufUtils.writeUTF8String(b, "Team");
        b.writeInt(0x55FF55);
        b.writeByte(1);
        b.writeShort(0);
        b.writeShort(0);
        b.writeShort(2);
        ByteBufUtils.writeUTF8String(b, "A");
        ByteBufUtils.writeUTF8String(b, "T");
        ByteBufUtils.writeUTF8String(b, "[{label}] ");
        server.sendPacket("FineChatLink", Arrays.copyOf(b.array(), b.writerIndex()));
        tick(1);
    }
}
