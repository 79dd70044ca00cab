/*
 * Boots the game once into a temporary directory, feeds it server packets on the FineChatFaces and
 * FineChatTags channels, and checks the results through the texts recorded in FontRenderer.drawn
 * and through ChatFaces. The face test serves skins from a local HttpServer and checks which paths
 * were requested and what was written to disk. The list test fills the player list and scoreboard,
 * holds Tab, and then places a tagged player in the world. Both tests share one game, so settings
 * they change, such as animations, carry over to whichever test runs next.
 */
package acs.tabbychat.core;

import static org.junit.Assert.*;

import static acs.tabbychat.core.Play.*;

import acs.tabbychat.util.ChatFaces;

import com.mojang.authlib.GameProfile;
import com.sun.net.httpserver.HttpServer;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiPlayerInfo;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Faces in the chat and the player list, and the tags over heads, through the host's frames. */
public class FacesAndTagsTest {

    /**
     * Game directory given to start; the face test reads the saved face file under it.
     */
    static File dir;

    @BeforeClass
    public static void boot() throws Exception {
        // start runs once for the class, so both tests share one running game and its server.
        dir = Files.createTempDirectory("tc").toFile();
        start(dir);
    }

    /**
     * Unlike Play.drawn, which returns the first exact match or null, this collects every recorded
     * draw whose text contains the argument, in draw order, and is empty when none does; being
     * declared here it shadows the static import inside this class.
     */
    static List<FontRenderer.Drawn> drawn(String text) {
        List<FontRenderer.Drawn> found = new ArrayList<FontRenderer.Drawn>();
        for (FontRenderer.Drawn d : FontRenderer.drawn) {
            if (d.text.contains(text)) found.add(d);
        }
        return found;
    }

    static void send(String channel, ByteBuf data) {
        // The buffer's backing array can be longer than what was written, so only the first
        // writerIndex bytes are sent.
        server.sendPacket(channel, Arrays.copyOf(data.array(), data.writerIndex()));
    }

    /** The server's faces: a name and its skin's address and digest, in pairs of three. */
    static void faces(String... entries) {
        ByteBuf data = Unpooled.buffer();
        // The count is a third of the arguments, so nine arguments give 3.
        data.writeInt(entries.length / 3);
        for (int i = 0; i < entries.length; i += 3) {
            ByteBufUtils.writeUTF8String(data, entries[i]);
            // Both longs take the entry's index, 0, 3 and 6 for three faces, so each entry carries
            // different values.
            data.writeLong(i);
            data.writeLong(i);
            // The JSON is joined by plain concatenation, so an address or digest must not contain
            // a quote or backslash.
            String json = "{\"textures\":{\"SKIN\":{\"url\":\"" + entries[i + 1] + "\",\"hash\":\"" + entries[i + 2] + "\"}}}";
            ByteBufUtils.writeUTF8String(data, Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
            ByteBufUtils.writeUTF8String(data, "");
        }
        send("FineChatFaces", data);
    }

    @Test
    public void chatFacesComeFromTheSkinServerAndStayOnDisk() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 1024 by 1024 image; the file kept on disk is checked below to be 64 wide, so
        // what is stored is not the served image unchanged.
        ImageIO.write(new BufferedImage(1024, 1024, BufferedImage.TYPE_INT_ARGB), "png", png);
        // The handler runs on the HttpServer's thread while the test reads the list, hence a
        // concurrent list.
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<String>();
        // Port 0 lets the system pick a free loopback port, which at reads back.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            asked.add(ex.getRequestURI().getPath());
            boolean there = ex.getRequestURI().getPath().equals("/skin.png");
            // Any path but /skin.png gets a 404 with length -1, which for HttpServer means no
            // body.
            ex.sendResponseHeaders(there ? 200 : 404, there ? png.size() : -1);
            if (there) ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        http.start();
        try {
            String at = "http://127.0.0.1:" + http.getAddress().getPort();
            // the skin host of this test; a server's address on any other host is not asked
            System.setProperty("finechatty.skinHosts", "127.0.0.1");
            TabbyChat.lookSettings.animations.setValue(false);
            // Alice's skin exists, Carol's address answers 404, and Dave's reaches the same server
            // through localhost, a host the property above does not list, with an empty digest.
            faces("Alice", at + "/skin.png", "0123456789abcdef", "Carol", at + "/gone.png", "fedcba9876543210",
                    "Dave", at.replace("127.0.0.1", "localhost") + "/skin.png", "");
            server.sendChat("<Alice> hi");
            server.sendChat("<Carol> yo");
            server.sendChat("<Dave> hey");
            tick(1);
            // the face's room goes before the name
            assertEquals(2 + 6, drawn("Alice> hi").get(0).x);
            // The line's text also begins with three spaces.
            assertTrue(drawn("Alice> hi").get(0).text.startsWith("   "));
            // Polls up to 250 rounds of 20 ms, about 5 s, ticking each time so a loaded face is
            // taken up; a face of 0 means none yet.
            for (int i = 0; i < 250 && ChatFaces.face("Alice") == 0; i++) {
                Thread.sleep(20);
                tick(1);
            }
            assertNotEquals(0, ChatFaces.face("Alice"));
            // The kept file is named after the digest sent for Alice.
            BufferedImage kept = ImageIO.read(new File(dir, "config/tabbychat/faces/0123456789abcdef.png"));
            assertEquals(64, kept.getWidth());
            // About 400 ms more of ticks give the client time to ask again before the count below.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(20);
                tick(1);
            }
            // the missing one is not asked again soon
            assertEquals(2, asked.size());
            // The two requests are /skin.png and /gone.png, one each; Dave's localhost address is
            // never requested although it reaches the same server.
            assertTrue(asked.contains("/gone.png"));
            assertEquals(0, ChatFaces.face("Carol"));
            // Dave gets no face either.
            assertEquals(0, ChatFaces.face("Dave"));
        } finally {
            http.stop(0);
        }
    }

    /** The server gives a player the tag [Red]. */
    static void tag(String name) {
        ByteBuf data = Unpooled.buffer();
        // One name with the text [Red] and colour 0xFF0000, after a leading byte and an int that
        // are both 1.
        data.writeByte(1);
        data.writeInt(1);
        ByteBufUtils.writeUTF8String(data, name);
        ByteBufUtils.writeUTF8String(data, "[Red]");
        data.writeInt(0xFF0000);
        send("FineChatTags", data);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void playerListAndHeadTags() throws Exception {
        // The client's player-list entries; P1 to P24 get the value i * 20, from 20 to 480, so P8
        // has 160.
        List<GuiPlayerInfo> list = mc.field_71439_g.field_71174_a.field_147303_b;
        for (int i = 1; i < 25; i++) {
            GuiPlayerInfo player = new GuiPlayerInfo("P" + i);
            player.field_78829_b = i * 20;
            list.add(player);
        }
        tag("P8");
        // the list's objective and a team's prefix, as the server's scoreboard sets them
        Scoreboard board = mc.field_71441_e.func_96441_U();
        ScoreObjective kills = new ScoreObjective(board, "kills");
        board.func_96530_a(0, kills);
        // P5 gets a score of 7, later found on P5's row as "§e7".
        board.func_96529_a("P5", kills).func_96647_c(7);
        board.func_96527_f("red").func_96666_b("\u00a7c");
        // P6 joins team red, whose prefix §c is later found drawn before the name.
        board.func_151392_a("P6", "red");

        TabbyChat.lookSettings.animations.setValue(false);
        Keyboard.hold(Keyboard.KEY_TAB, true);
        tick(1);
        // 25 players make two columns of 13, filled across
        FontRenderer.Drawn p1 = drawn("P1").get(0), p2 = drawn("P2").get(0), p3 = drawn("P3").get(0);
        // P1 sits in the right column; P2 wraps to the left one a row (9 px) lower, and P3 sits
        // beside it at P1's x.
        assertEquals(p1.y + 9, p2.y);
        assertEquals(p2.y, p3.y);
        assertEquals(p1.x, p3.x);
        assertTrue(p2.x < p1.x);
        // The tag keeps its colour 0xFF0000 and is drawn with full alpha.
        assertEquals(0xFFFF0000, drawn("[Red]").get(0).color);
        // P8's value, 8 * 20 = 160, is drawn in yellow.
        assertEquals(0xFFFFFF00, drawn("160\u043c\u0441").get(0).color);
        assertEquals(drawn("P5").get(0).y, drawn("\u00a7e7").get(0).y);
        assertFalse(drawn("\u00a7cP6").isEmpty());
        Keyboard.hold(Keyboard.KEY_TAB, false);
        tick(1);
        // With animations off the list is gone on the first frame after release.
        assertTrue(drawn("P1").isEmpty());

        // with animations the list fades out after the key goes up
        TabbyChat.lookSettings.animations.setValue(true);
        Keyboard.hold(Keyboard.KEY_TAB, true);
        tick(1);
        Keyboard.hold(Keyboard.KEY_TAB, false);
        tick(1);
        // One tick after release the list is still fading; 200 ms later it is gone.
        assertFalse(drawn("P1").isEmpty());
        Thread.sleep(200);
        tick(1);
        assertTrue(drawn("P1").isEmpty());

        // A player named P8, the one tagged above, placed at x 10.
        EntityOtherPlayerMP other = new EntityOtherPlayerMP(mc.field_71441_e, new GameProfile(UUID.randomUUID(), "P8"));
        other.func_70107_b(10, 0, 0);
        mc.field_71441_e.field_73010_i.add(other);
        tick(1);
        // The tag is drawn twice for that player, both at x -15, the second at y -10.
        assertEquals(Arrays.asList(-15, -15), Arrays.asList(drawn("[Red]").get(0).x, drawn("[Red]").get(1).x));
        assertEquals(-10, drawn("[Red]").get(1).y);
        // At x 64 the player is out of the range in which tags are drawn.
        other.func_70107_b(64, 0, 0);
        tick(1);
        assertTrue(drawn("[Red]").isEmpty());
        other.func_70107_b(10, 0, 0);
        // Back in range, turning the setting off alone hides the tag; it is turned back on
        // afterwards.
        TabbyChat.generalSettings.teamTagsOverHead.setValue(false);
        tick(1);
        assertTrue(drawn("[Red]").isEmpty());
        TabbyChat.generalSettings.teamTagsOverHead.setValue(true);
        // one's own head gets none
        mc.field_71441_e.field_73010_i.remove(other);
        mc.func_71407_l();
        tag("Player");
        // After "Player" is tagged, the render event for the client's own player is posted by hand
        // instead of through a frame.
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Specials.Post(mc.field_71439_g, 0, 0, 0));
        assertTrue(drawn("[Red]").isEmpty());
    }
}
