package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import acs.tabbychat.core.TabbyChatMod;

import cpw.mods.fml.common.Loader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.network.Packet;
import net.minecraft.server.StandInServer;
import net.minecraft.util.EnumChatFormatting;

import org.lwjgl.input.Keyboard;

/**
 * The example host: FML's part (the mod made from its @Mod class) and the game's (a game folder,
 * the stand-in server joined, each stdin line typed into the chat as a player types it).
 */
public final class ExampleHost {

    private ExampleHost() {
    }

    /** Boots the game with its folder, loads the mod as FML does and joins a new stand-in server. */
    public static StandInServer start(File gameDir) {
        Minecraft mc = Minecraft.boot(gameDir, "Player");
        Loader.instance().loadMod(TabbyChatMod.class);
        StandInServer server = new StandInServer("Server");
        mc.join(server, "localhost:25565");
        return server;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(new File(args.length > 0 ? args[0] : "run"));
        Minecraft mc = Minecraft.func_71410_x();
        play(mc, 1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            // T opens the chat; the characters come as key events without a key of their own
            Keyboard.press(Keyboard.KEY_T, 't');
            play(mc, 1);
            for (char c : line.toCharArray()) {
                Keyboard.press(0, c);
            }
            Keyboard.press(Keyboard.KEY_RETURN, '\r');
            play(mc, 1);
        }
        // a long line goes in pieces, a few ticks apart
        play(mc, 100);

        System.out.println("The server received:");
        for (String chat : server.chat) {
            System.out.println("  chat: " + chat);
        }
        for (StandInServer.Sent sent : server.packets) {
            System.out.println("  on " + sent.channel + ": " + sent.data.length + " bytes");
        }
        for (Packet packet : server.gamePackets) {
            System.out.println("  " + packet.getClass().getSimpleName());
        }
        // the strings of the last frame, those of one height joined as one line, top first
        Map<Integer, StringBuilder> shown = new TreeMap<>();
        for (FontRenderer.Drawn drawn : FontRenderer.drawn) {
            StringBuilder line = shown.get(drawn.y);
            if (line == null) {
                shown.put(drawn.y, line = new StringBuilder());
            }
            line.append(EnumChatFormatting.func_110646_a(drawn.text));
        }
        System.out.println("The chat shows:");
        for (StringBuilder line : shown.values()) {
            System.out.println("  " + line);
        }
    }

    /** Game ticks, each with a render frame after it. */
    private static void play(Minecraft mc, int ticks) {
        for (int i = 0; i < ticks; i++) {
            mc.func_71407_l();
            mc.frame();
        }
    }
}
