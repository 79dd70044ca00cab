package net.minecraft.client;

import java.io.File;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSleepMP;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.StandInServer;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Stand-in for the Minecraft 1.7.10 client. The host boots it with a game folder, joins a
 * StandInServer and drives it: runTick handles the queued input as the game does, frame()
 * draws the in-game GUI and the open screen (what was drawn is kept by FontRenderer and Gui).
 */
public class Minecraft {
    private static Minecraft theMinecraft;

    /** mcDataDir: the game folder */
    public final File field_71412_D;
    public final FontRenderer field_71466_p;
    public final GameSettings field_71474_y;
    public final GuiIngame field_71456_v;
    public WorldClient field_71441_e;
    public EntityClientPlayerMP field_71439_g;
    public GuiScreen field_71462_r;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    private final SoundHandler field_147127_av;
    private final TextureManager field_71446_o;
    /** the sign-in servers are not to be had: a profile comes back as it went */
    private final MinecraftSessionService field_152355_az = (profile, requireSecure) -> profile;
    private final String playerName;
    private ServerData field_71422_O;

    private Minecraft(File gameDir, String playerName) {
        theMinecraft = this;
        this.field_71412_D = gameDir;
        this.playerName = playerName;
        this.field_71474_y = new GameSettings();
        this.field_71446_o = new TextureManager();
        this.field_147127_av = new SoundHandler();
        this.field_71466_p = new FontRenderer();
        this.field_71456_v = new GuiIngame(this);
    }

    /** Starts the client with its game folder; no world yet. */
    public static Minecraft boot(File gameDir, String playerName) {
        gameDir.mkdirs();
        return new Minecraft(gameDir, playerName);
    }

    /** getMinecraft */
    public static Minecraft func_71410_x() {
        return theMinecraft;
    }

    /** isGuiEnabled: F1 hides the GUI */
    public static boolean func_71382_s() {
        return theMinecraft == null || !theMinecraft.field_71474_y.field_74319_N;
    }

    /** Joins the server at that address: world, player, server data, then FML's connection event. */
    public void join(StandInServer server, String address) {
        field_71422_O = new ServerData(server.name, address);
        field_71441_e = new WorldClient();
        UUID offline = UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8));
        field_71439_g = new EntityClientPlayerMP(field_71441_e, new GameProfile(offline, playerName),
                new NetHandlerPlayClient(this, server));
        field_71441_e.field_73010_i.add(field_71439_g);
        server.connect(field_71439_g);
        FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientConnectedToServerEvent());
    }

    /** runTick */
    public void func_71407_l() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        field_71456_v.func_73831_a();
        if (field_71462_r == null && field_71439_g != null && field_71439_g.func_70608_bn()) {
            func_147108_a(new GuiSleepMP());
        } else if (field_71462_r instanceof GuiSleepMP && !field_71439_g.func_70608_bn()) {
            func_147108_a(null);
        }
        if (field_71462_r != null) {
            field_71462_r.func_146269_k();
            if (field_71462_r != null) {
                field_71462_r.func_73876_c();
            }
        }
        // no screen: the clicks would go to the world, the keys to the key bindings
        while (Mouse.next()) {
        }
        while (Keyboard.next()) {
            if (field_71462_r != null) {
                // opened by a key before it: the keys typed after it go to the screen
                field_71462_r.func_146282_l();
                continue;
            }
            KeyBinding.func_74510_a(Keyboard.getEventKey(), Keyboard.getEventKeyState());
            if (Keyboard.getEventKeyState()) {
                KeyBinding.func_74507_a(Keyboard.getEventKey());
            }
            FMLCommonHandler.instance().bus().post(new InputEvent.KeyInputEvent());
            if (field_71462_r == null && field_71474_y.field_74310_D.func_151468_f()) {
                func_147108_a(new GuiChat());
            } else if (field_71462_r == null && field_71474_y.field_74323_J.func_151468_f()) {
                func_147108_a(new GuiChat("/"));
            }
        }
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One render frame: the world's name tags, the in-game GUI, then the open screen. */
    public void frame() {
        FontRenderer.drawn.clear();
        Gui.rects.clear();
        FMLCommonHandler.instance().bus().post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        ScaledResolution res = new ScaledResolution(this, field_71443_c, field_71440_d);
        int width = res.func_78326_a();
        int height = res.func_78328_b();
        int mouseX = Mouse.getX() * width / field_71443_c;
        int mouseY = height - Mouse.getY() * height / field_71440_d - 1;
        if (field_71441_e != null) {
            RenderManager.field_78727_a.field_78734_h = field_71439_g;
            for (Object o : field_71441_e.field_73010_i) {
                EntityPlayer p = (EntityPlayer) o;
                if (p != field_71439_g) {
                    MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Specials.Post(p,
                            p.field_70165_t - field_71439_g.field_70165_t,
                            p.field_70163_u - field_71439_g.field_70163_u,
                            p.field_70161_v - field_71439_g.field_70161_v));
                }
            }
            field_71456_v.func_73830_a(1.0F, field_71462_r != null, mouseX, mouseY);
        }
        if (field_71462_r != null && !MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Pre(field_71462_r))) {
            field_71462_r.func_73863_a(mouseX, mouseY, 1.0F);
        }
        FMLCommonHandler.instance().bus().post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
    }

    /** displayGuiScreen: the old screen closes, the new one is sized and laid out; null goes back to the game. */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) {
            field_71462_r.func_146281_b();
        }
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution res = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.func_146280_a(this, res.func_78326_a(), res.func_78328_b());
        }
    }

    /** getCurrentServerData */
    public ServerData func_147104_D() {
        return field_71422_O;
    }

    /** getNetHandler: the connection, null when not on a server */
    public NetHandlerPlayClient func_147114_u() {
        return field_71439_g == null ? null : field_71439_g.field_71174_a;
    }

    /** getSoundHandler */
    public SoundHandler func_147118_V() {
        return field_147127_av;
    }

    /** getTextureManager */
    public TextureManager func_110434_K() {
        return field_71446_o;
    }

    /** getProxy */
    public Proxy func_110437_J() {
        return Proxy.NO_PROXY;
    }

    /** getSessionService */
    public MinecraftSessionService func_152347_ac() {
        return field_152355_az;
    }
}
