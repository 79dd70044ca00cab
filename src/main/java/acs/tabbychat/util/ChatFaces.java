package acs.tabbychat.util;

import acs.tabbychat.core.TabbyChat;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiPlayerInfo;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.opengl.GL11;

/**
 * Account faces for the chat and the player list.
 *
 * <p>Profiles come from players loaded into the world, from the server's
 * answers on the faces channel, and from session-service lookups for
 * known profiles that carry no skin yet.</p>
 */
public final class ChatFaces {

    /** Channel name — must match the server side exactly. */
    private static final String CHANNEL = "FineChatFaces";

    /**
     * Side of a drawn face in scaled-GUI pixels; list text starts SIZE + 2 to the right of it.
     */
    public static final int SIZE = 8;

    /** Cooldowns between profile lookups: after any try, and after one that found no skin. */
    private static final long RETRY_MS = 60_000;
    /**
     * Fifteen minutes; replaces the one-minute cooldown when a lookup succeeds but yields no skin.
     */
    private static final long NO_SKIN_RETRY_MS = 15 * 60_000;

    /** Ticks between collection scans. */
    private static final int SCAN_TICKS = 20;

    private static final ChatFaces INSTANCE = new ChatFaces();

    /** Best known profile per player name, keyed by lowercased name. */
    private static final Map<String, Face> faces = new ConcurrentHashMap<>();

    /** Player-list labels mapped back to the real player names they resolved to. */
    private static final Map<String, String> listNames = new ConcurrentHashMap<>();

    /** Whether each skin texture is square (64x64), decided once. */
    private static final Map<ResourceLocation, Boolean> tallSkins = new HashMap<>();

    /** Profiles received off the client thread, registered on the client thread. */
    private static final Queue<GameProfile> incoming = new ConcurrentLinkedQueue<>();

    /**
     * Core size 0, at most one thread and an unbounded queue: lookups run one at a time in
     * submission order, and the daemon thread ends after 30 s idle.
     */
    private static final ExecutorService lookups = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            r -> { Thread t = new Thread(r, "TabbyChat faces"); t.setDaemon(true); return t; });

    /**
     * Null until first asked, then the loaded-mod check is kept for the session.
     */
    private static Boolean tabFaces;
    private static int ticks;

    /** Names already asked of the server — never asked twice. */
    private static final Set<String> asked = ConcurrentHashMap.newKeySet();

    /** Unknown names to ask the server about, flushed on the tick. */
    private static final List<String> toAsk = new ArrayList<>();

    /**
     * At most this many names leave per scan; the rest wait for later scans.
     */
    private static final int ASK_BATCH = 16;

    /**
     * Only names of 2 to 16 letters, digits and underscores are ever asked; formatted or spaced
     * labels are not.
     */
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_]{2,16}");

    /**
     * Null until open(); sendAsks does nothing while it is null.
     */
    private static FMLEventChannel channel;

    private ChatFaces() {
    }

    /** Register the channel and the events — called once, client side. */
    public static void open() {
        channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(CHANNEL);
        // The same instance receives both the channel packets and the overlay events.
        channel.register(INSTANCE);
        MinecraftForge.EVENT_BUS.register(INSTANCE);
    }

    private static boolean tabFaces() {
        if (tabFaces == null) {
            // When that mod is loaded, both chat and list faces stay off.
            tabFaces = Loader.isModLoaded("tabfaces");
        }
        return tabFaces;
    }

    /** Whether chat faces are shown. */
    public static boolean inChat() {
        return !tabFaces() && TabbyChat.lookSettings.chatFaces.getValue();
    }

    /** Whether player-list faces are shown. */
    public static boolean inList() {
        return !tabFaces() && TabbyChat.lookSettings.playerList.getValue();
    }

    /**
     * After this any name may be asked of the server again; tallSkins and the tick counter are
     * kept.
     */
    public static void clear() {
        faces.clear();
        listNames.clear();
        incoming.clear();
        asked.clear();
        synchronized (toAsk) { toAsk.clear(); }
    }

    private static String key(final String name) {
        // Locale.ROOT keeps case folding independent of the user's default locale.
        return name.toLowerCase(Locale.ROOT);
    }

    /** Queue a name for a server-side profile lookup, once. */
    private static void ask(final String name) {
        // Keyed by the name as given, not lowercased, so different casings of one name are asked
        // separately.
        if (!NAME.matcher(name).matches() || !asked.add(name)) {
            return;
        }
        synchronized (toAsk) { toAsk.add(name); }
    }

    /** Send up to ASK_BATCH unknown names to the server. */
    private static void sendAsks() {
        final List<String> batch;
        synchronized (toAsk) {
            // Pending names are kept, not dropped, until a channel exists and
            // ChatLinks.serverKnows() holds.
            if (toAsk.isEmpty() || channel == null || !ChatLinks.serverKnows()) {
                return;
            }
            // Copied before clearing the view: with 40 pending, 16 are sent and 24 remain.
            batch = new ArrayList<>(toAsk.subList(0, Math.min(ASK_BATCH, toAsk.size())));
            toAsk.subList(0, batch.size()).clear();
        }
        // Request layout: an int count, then each name as a UTF-8 string.
        ByteBuf data = Unpooled.buffer();
        data.writeInt(batch.size());
        for (String name : batch) {
            ByteBufUtils.writeUTF8String(data, name);
        }
        channel.sendToServer(new FMLProxyPacket(data, CHANNEL));
    }

    /** The server's list: profiles with their texture properties. */
    @SubscribeEvent()
    public void onPacket(final FMLNetworkEvent.ClientCustomPacketEvent event) {
        try {
            // Reply layout per entry: name, UUID as two longs, textures value and signature; an
            // empty value adds no textures property, an empty signature is stored as null.
            ByteBuf data = event.packet.payload();
            int count = data.readInt();

            for (int i = 0; i < count; i++) {
                String name = ByteBufUtils.readUTF8String(data);
                UUID id = new UUID(data.readLong(), data.readLong());
                String value = ByteBufUtils.readUTF8String(data);
                String signature = ByteBufUtils.readUTF8String(data);
                GameProfile profile = new GameProfile(id, name);
                if (!value.isEmpty()) {
                    profile.getProperties().put("textures",
                            new Property("textures", value, signature.isEmpty() ? null : signature));
                }
                // Only queued here; register runs on the tick.
                incoming.add(profile);
            }
        } catch (RuntimeException e) {
            // A truncated or malformed packet drops its remaining entries; ones already read stay
            // queued.
            TabbyChatUtils.log.warn("Broken list of faces from the server", e);
        }
    }

    /** Cache upkeep, registrations, and the collection scan. */
    public static void tick() {
        FaceCache.tick();

        GameProfile profile;
        // Drained every tick, including lookup results, regardless of the scan interval.
        while ((profile = incoming.poll()) != null) {
            register(profile);
        }

        Minecraft mc = Minecraft.func_71410_x();
        // The world scan and the asks run only every SCAN_TICKS ticks and only with a world
        // loaded.
        if (++ticks % SCAN_TICKS != 0 || mc.field_71441_e == null) {
            return;
        }
        sendAsks();
        for (Object player : mc.field_71441_e.field_73010_i) {
            if (player instanceof AbstractClientPlayer) {
                register(((AbstractClientPlayer) player).func_146103_bH());
            }
        }
    }

    /** Remember the best profile seen for its name. */
    private static void register(final GameProfile profile) {
        if (profile == null || profile.getName() == null) {
            return;
        }
        // key() folds case, so one entry serves every casing; a new entry starts with no profile.
        Face face = faces.computeIfAbsent(key(profile.getName()), k -> new Face());
        // Identity check: the same profile object found again on each scan is skipped without
        // recomputing its reference.
        if (profile == face.profile) {
            return;
        }
        // The first profile is always taken; later ones only when the cache says they replace it.
        FaceCache.SkinRef ref = FaceCache.ref(profile);
        if (face.profile == null || FaceCache.replaces(face.ref, ref)) {
            face.profile = profile;
            face.ref = ref;
        }
    }

    /** The skin reference known for this player, or {@code null}. */
    public static FaceCache.SkinRef ref(final String player) {
        Face face = player == null ? null : faces.get(key(player));
        return face == null ? null : face.ref;
    }

    /**
     * The GL texture that draws this player's face, or {@code 0} when
     * there's none and the default Steve face should be used.
     */
    public static int face(final String player) {
        // A null name yields the default face and is never asked.
        Face face = player == null ? null : faces.get(key(player));
        if (face == null) {
            if (player != null) {
                // Unknown names get the default face now and an ask at the next scan.
                ask(player);
            }
            return 0;
        }
        FaceCache.SkinRef ref = face.ref;
        if (ref != null) {
            return FaceCache.face(ref);
        }

        // No skin yet, but the profile is known — one profile lookup at a
        // time, cooldown-throttled.
        long now = System.currentTimeMillis();
        // Needs a profile with a UUID, no lookup in flight, and an elapsed cooldown.
        if (face.profile != null && face.profile.getId() != null
                && !face.filling && now >= face.retryAt) {
            // Set before submitting so repeated draws in the same frame queue nothing more; a
            // failed lookup thus waits RETRY_MS.
            face.filling = true;
            face.retryAt = now + RETRY_MS;
            // Captured now, since register may replace face.profile before the task runs.
            final GameProfile bare = face.profile;
            lookups.execute(() -> {
                try {
                    GameProfile full = Minecraft.func_71410_x()
                            .func_152347_ac().fillProfileProperties(bare, false);
                    // Results go through incoming so register runs on the tick rather than on this
                    // thread.
                    if (FaceCache.ref(full) != null) {
                        // Registered on the client thread.
                        incoming.add(full);
                    } else {
                        // Found but skinless: wait fifteen minutes instead of one.
                        face.retryAt = System.currentTimeMillis() + NO_SKIN_RETRY_MS;
                    }
                } catch (RuntimeException ignored) {
                    // Retried after the cooldown.
                } finally {
                    // Cleared on every outcome so the next cooldown can start another lookup.
                    face.filling = false;
                }
            });
        }
        // Stays 0 until the filled profile is registered with a skin reference.
        return 0;
    }

    /** Draw a SIZE x SIZE face at {@code x, y} already in scaled-GUI pixels. */
    public static void draw(final String player, final float x, final float y, final float alpha) {
        int texture = face(player);
        float steveHeight = 0;
        if (texture != 0) {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        } else {
            Minecraft.func_71410_x().func_110434_K()
                    .func_110577_a(AbstractClientPlayer.field_110314_b);
            // Must follow the bind above, since isTall reads the bound texture. A square skin is
            // 64 rows high, otherwise 32, so head rows 8 to 16 map to V 0.125–0.25 or 0.25–0.5.
            steveHeight = isTall(AbstractClientPlayer.field_110314_b) ? 64 : 32;
        }
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        // 770/771 are GL_SRC_ALPHA/GL_ONE_MINUS_SRC_ALPHA for color, 1/0 are GL_ONE/GL_ZERO for
        // alpha.
        OpenGlHelper.func_148821_a(770, 771, 1, 0);
        GL11.glColor4f(1, 1, 1, alpha);
        final Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        if (texture != 0) {
            // A face texture covers the whole 0–1 UV square.
            quad(t, x, y, 0, 0, 1, 1);
        } else {
            // Default Steve: the head, then the hat layer over it.
            quad(t, x, y, 0.125, 8f / steveHeight, 0.25, 16f / steveHeight);
            // Hat at U 0.625–0.75, pixel columns 40–48 of 64; the head above uses columns 8–16.
            quad(t, x, y, 0.625, 8f / steveHeight, 0.75, 16f / steveHeight);
        }
        t.func_78381_a();
        // Restores full color so this alpha does not carry into later drawing.
        GL11.glColor4f(1, 1, 1, 1);
    }

    private static void quad(final Tessellator t, final float x, final float y,
            final double u0, final double v0, final double u1, final double v1) {
        // V1 goes on the lower edge (y + SIZE), since screen y grows downward.
        t.func_78374_a(x, y + SIZE, 0, u0, v1);
        t.func_78374_a(x + SIZE, y + SIZE, 0, u1, v1);
        t.func_78374_a(x + SIZE, y, 0, u1, v0);
        t.func_78374_a(x, y, 0, u0, v0);
    }

    /**
     * Whether the skin is a square 64x64 texture, read from the currently
     * bound texture's size.
     */
    private static boolean isTall(final ResourceLocation skin) {
        Boolean tall = tallSkins.get(skin);
        if (tall != null) {
            return tall;
        }
        // The skin is still bound.
        int h = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
        int w = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
        if (w < 64) {
            // Not cached, so a later call reads the size again.
            return false; // narrower than 64 — not cached
        }
        // Equal sides mean square: 64x64 caches true, 64x32 caches false.
        tall = (h == w);
        tallSkins.put(skin, tall);
        return tall;
    }

    /* Player-list show and hide animation state. */
    private static long listShownSince;
    private static long listLastDrawn;
    private static float listAlpha;
    private static boolean listDrawnThisFrame;
    private static boolean listHeldLastFrame;
    /** Fade-in and fade-out durations of the player list. */
    private static final int LIST_IN_MS = Smooth.ms(140);
    private static final int LIST_OUT_MS = Smooth.ms(160);

    /**
     * Replace the stock player-list overlay with our columns: face, name,
     * tag, score, and colored ping per slot.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onOverlay(final RenderGameOverlayEvent.Pre event) {
        if (event.type == RenderGameOverlayEvent.ElementType.PLAYER_LIST && inList()) {
            Minecraft mc = Minecraft.func_71410_x();
            if (mc.field_71439_g == null || mc.field_71441_e == null) {
                return;
            }
            // Cancelled only once player and world exist; otherwise the stock list draws.
            event.setCanceled(true);

            // The fade-in restarts unless the list was drawn last frame
            // and within the last second.
            long now = Smooth.now();
            // A gap over one second, or a frame without the list, restarts the fade-in from zero.
            if (!listHeldLastFrame || now - listLastDrawn > 1000) {
                listShownSince = now;
            }
            listLastDrawn = now;
            listDrawnThisFrame = true;
            // Kept so a fade-out starts from the alpha the fade-in had reached.
            listAlpha = Smooth.outCubic(Smooth.progress(listShownSince, LIST_IN_MS));
            drawSafely(mc, event.resolution.func_78326_a(), listAlpha);
            return;
        }
    }

    /** After the whole HUD: notes whether the list was drawn this frame, and fades it out once it stops. */
    @SubscribeEvent()
    public void onOverlayEnd(final RenderGameOverlayEvent.Post event) {
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }
        // Post ALL follows this frame's Pre, so this hands the frame's result to the next Pre.
        listHeldLastFrame = listDrawnThisFrame;
        if (listDrawnThisFrame) {
            listDrawnThisFrame = false;
            return;
        }
        // The list stopped drawing: fade it out over LIST_OUT_MS.
        if (listLastDrawn != 0 && Smooth.on() && inList()) {
            long gone = Smooth.now() - listLastDrawn;
            if (gone >= LIST_OUT_MS) {
                // Zero ends the fade-out and, being over a second old, forces a fresh fade-in next
                // time.
                listLastDrawn = 0;
                return;
            }
            Minecraft mc = Minecraft.func_71410_x();
            if (mc.field_71439_g == null || mc.field_71441_e == null
                    || mc.field_71462_r != null) {
                return;
            }
            float t = gone / (float) LIST_OUT_MS;
            // Cosine ease from 1 to 0: t = 0.5 gives 0.5.
            float out = 0.5f + 0.5f * (float) Math.cos(Math.PI * t);
            drawSafely(mc, event.resolution.func_78326_a(), listAlpha * out);
        }
    }

    /**
     * Draws the list inside a pushed matrix; failures are logged and the
     * matrix is always popped again.
     */
    private static void drawSafely(final Minecraft mc, final int screenWidth,
            final float alpha) {
        try {
            // Rise from below while fading in, snapped to whole screen pixels.
            GL11.glPushMatrix();
            int factor = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d)
                    .func_78325_e();
            // Up to 6 GUI pixels below rest at alpha 0, none at alpha 1.
            float shift = -6f * (1f - alpha);
            // Example: alpha 0.9 and scale 3 give shift -0.6, -1.8 screen pixels rounded to -2, so
            // -0.667.
            GL11.glTranslatef(0, Math.round(shift * factor) / (float) factor, 0);

            drawList(mc, screenWidth, alpha);
        } catch (RuntimeException e) {
            TabbyChatUtils.log.warn("Player list failed", e);
        } finally {
            // Popped even after a failure so the matrix stack stays balanced.
            GL11.glPopMatrix();
        }
    }

    private static void drawList(final Minecraft mc, final int screenWidth, final float alpha) {
        List<GuiPlayerInfo> players = mc.field_71439_g.field_71174_a.field_147303_b;
        int count = players.size();
        if (count == 0) {
            return;
        }
        FontRenderer fr = mc.field_71466_p;
        Scoreboard scoreboard = mc.field_71441_e.func_96441_U();
        ScoreObjective objective = scoreboard.func_96539_a(0);

        int columns = 1;
        int rows = count;
        // No more than 20 rows: 45 players take 3 columns of 15, since 2 columns would need 23.
        while (rows > 20) {
            columns++;
            rows = (count + columns - 1) / columns;
        }

        String[] shown = new String[count];
        ListTags.Tag[] tags = new ListTags.Tag[count];
        int[] tagAt = new int[count];
        int space = fr.func_78256_a(" ");
        int nameWidth = 0;
        int scoreWidth = 0;
        for (int i = 0; i < count; i++) {
            GuiPlayerInfo player = players.get(i);
            // The shown label carries team formatting; the tag and the face use the resolved name.
            shown[i] = ScorePlayerTeam.func_96667_a(
                    scoreboard.func_96509_i(player.field_78831_a), player.field_78831_a);
            int width = fr.func_78256_a(shown[i]);
            // Tag shown after the name, looked up by the real player name.
            tags[i] = ListTags.of(realName(player.field_78831_a));
            // Tag offset from the name's start, measured before the tag widens the entry.
            tagAt[i] = width + space;
            if (tags[i] != null) {
                width += space + fr.func_78256_a(tags[i].text);
            }
            nameWidth = Math.max(nameWidth, width);
            if (objective != null) {
                scoreWidth = Math.max(scoreWidth, fr.func_78256_a(String.valueOf(
                        scoreboard.func_96529_a(player.field_78831_a, objective).func_96652_c())));
            }
        }
        // Widest expected ping text, used to reserve the ping area in every slot.
        String pingText = "999" + "\u043c\u0441";
        int pingWidth = fr.func_78256_a(pingText);

        // 10 is the face plus its 2-pixel gap, 6 separates score and ping, 2 is the right margin.
        int column = 10 + nameWidth + (scoreWidth > 0 ? 6 + scoreWidth : 0) + 6 + pingWidth + 2;
        // At least min(150, 300 / columns): 150 for one or two columns, 75 for four.
        column = Math.max(column, Math.min(150, 300 / columns));
        // Applied last, so fitting the screen wins: a 320-wide screen with 3 columns caps at 105.
        column = Math.min(column, (screenWidth - 4) / columns);
        int left = (screenWidth - columns * column) / 2;
        int top = 10;
        int text = Smooth.fade(0xffffffff, alpha, true);
        GL11.glEnable(GL11.GL_BLEND);
        // Rows are 9 pixels: an 8-pixel slot plus a 1-pixel gap.
        Gui.func_73734_a(left - 1, top - 1, left + column * columns, top + 9 * rows,
                Smooth.fade(0x80000000, alpha, false));
        for (int i = 0; i < count; i++) {
            // Filled across rows: entry i is in column i % columns, row i / columns.
            int x = left + i % columns * column;
            int y = top + i / columns * 9;
            Gui.func_73734_a(x, y, x + column - 1, y + 8, Smooth.fade(0x20ffffff, alpha, false));
        }

        GL11.glEnable(GL11.GL_BLEND);
        for (int i = 0; i < count; i++) {
            GuiPlayerInfo player = players.get(i);
            int x = left + i % columns * column;
            int y = top + i / columns * 9;

            // The face uses the resolved name, the text the formatted label.
            draw(realName(player.field_78831_a), x, y, alpha);
            fr.func_78261_a(shown[i], x + SIZE + 2, y, text);
            if (tags[i] != null) {
                fr.func_78261_a(tags[i].text, x + SIZE + 2 + tagAt[i], y,
                        Smooth.fade(0xff000000 | tags[i].rgb, alpha, true));
            }

            int right = x + column - 2;
            // Ping as colored text, right-aligned in the slot.
            fr.func_78261_a(pingText(player.field_78829_b),
                    right - fr.func_78256_a(pingText(player.field_78829_b)), y,
                    Smooth.fade(pingColor(player.field_78829_b), alpha, true));
            if (objective != null) {
                int score = scoreboard.func_96529_a(player.field_78831_a, objective).func_96652_c();
                String scoreText = EnumChatFormatting.YELLOW + "" + score;
                // Right-aligned 6 pixels left of the reserved ping area, so scores line up across
                // slots.
                fr.func_78261_a(scoreText, right - pingWidth - 6 - fr.func_78256_a(scoreText), y, text);
            }
        }
        GL11.glColor4f(1, 1, 1, 1);
    }

    private static String pingText(final int ping) {
        // A negative ping is unknown and shows "?".
        return ping < 0 ? "?" : ping + "\u043c\u0441";
    }

    /** Ping color: green, yellow, orange, red; gray when unknown or 1000 and above. */
    private static int pingColor(final int ping) {
        if (ping < 0) {
            return 0xff808080;
        }
        return ping < 150 ? 0xff00ff00
                : ping < 300 ? 0xffffff00
                : ping < 600 ? 0xffffc800
                : ping < 1000 ? 0xffff0000 : 0xff808080;
    }

    /**
     * The player a list entry stands for, checked against the loaded faces:
     * prefer the name exactly as shown, then the last word if that is a
     * known player, falling back to the plain text.
     */
    private static String realName(final String listName) {
        // Labels that never resolved to a known face are worked out again on each draw.
        String real = listNames.get(listName);
        if (real == null) {
            String plain = EnumChatFormatting.func_110646_a(listName).trim();
            real = plain;
            if (!faces.containsKey(key(plain))) {
                int space = plain.lastIndexOf(' ');
                // For a label like "[Mod] player_1", the last word is used when only it is a known
                // face.
                if (space >= 0 && faces.containsKey(key(plain.substring(space + 1)))) {
                    real = plain.substring(space + 1);
                }
            }
            // Memoize resolutions only — a listed face may arrive later.
            if (faces.containsKey(key(real))) {
                listNames.put(listName, real);
            }
        }
        return real;
    }

    /** One known player: the best profile seen, its skin reference, its lookup clock. */
    private static final class Face {
        /**
         * Volatile since the lookup thread writes filling and retryAt while the client thread
         * reads them.
         */
        volatile GameProfile profile;
        volatile FaceCache.SkinRef ref;
        volatile boolean filling;
        volatile long retryAt;
    }

}
