/*
 * Client-side setup and event wiring for the chat mod. load registers three key bindings,
 * subscribes this object to the FML bus and opens the chat helpers, then marks the mod as loaded.
 * After that, bus events drive everything: connecting resets per-server state, a custom packet
 * sets the send limit, ticks advance the helpers, and the last-message key opens chat.
 */
package acs.tabbychat.proxy;

import acs.tabbychat.core.GuiChatTC;
import acs.tabbychat.core.GuiNewChatTC;
import acs.tabbychat.core.TabbyChat;
import acs.tabbychat.util.ChatFaces;
import acs.tabbychat.util.ChatKeys;
import acs.tabbychat.util.ChatLinks;
import acs.tabbychat.util.ChatSender;
import acs.tabbychat.util.ChatServerMenu;
import acs.tabbychat.util.HeadTags;
import acs.tabbychat.util.HiddenMessages;
import acs.tabbychat.util.ListTags;
import acs.tabbychat.util.ServerChannels;
import acs.tabbychat.util.TabbyChatUtils;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import org.lwjgl.input.Keyboard;

public class ClientProxy extends CommonProxy {
    /**
     * Defaults to the up-arrow key in the multiplayer category, and only takes effect once load
     * registers it.
     */
    private final KeyBinding lastMessageKey = new KeyBinding("key.tabbychat.lastmessage", Keyboard.KEY_UP, "key.categories.multiplayer");

    public ClientProxy() {
    }

    @Override
    public void load(FMLInitializationEvent event) {
        TabbyChatUtils.startup();
        ClientRegistry.registerKeyBinding(this.lastMessageKey);
        ClientRegistry.registerKeyBinding(ChatLinks.KEY);
        ClientRegistry.registerKeyBinding(ChatKeys.NEXT_TAB);
        // Without this registration, none of the @SubscribeEvent methods below would receive
        // events.
        FMLCommonHandler.instance().bus().register(this);
        ChatSender.openChannel(this);
        ChatServerMenu.openChannel();
        ChatFaces.open();
        ChatLinks.open();
        ListTags.open();
        HeadTags.open();
        TabbyChat.modLoaded = true;
    }

    @SubscribeEvent
    public void onJoin(FMLNetworkEvent.ClientConnectedToServerEvent event) {
        // Each connect restores PACKET_LIMIT; a later server packet handled by onServerGreeting
        // may replace it.
        ChatSender.setLimit(ChatSender.PACKET_LIMIT);
        ChatServerMenu.clear();
        ChatFaces.clear();
        ChatLinks.clear();
        ListTags.clear();
        ServerChannels.clear();
        HiddenMessages.joined();
        GuiNewChatTC.getInstance();
    }

    @SubscribeEvent
    public void onTick(TickEvent.RenderTickEvent event) {
        // Runs only outside the START phase and only while field_71441_e is non-null.
        if (!event.phase.equals(TickEvent.Phase.START) && Minecraft.func_71410_x().field_71441_e != null) {
            this.onTickInGui(Minecraft.func_71410_x());

            // A RuntimeException from ChatLinks.frame is logged as a warning so it does not escape
            // the render tick.
            try {
                ChatLinks.frame();
            } catch (RuntimeException e) {
                TabbyChatUtils.log.warn("Showing an item failed", e);
            }

        }
    }

    @SubscribeEvent
    public void onServerGreeting(FMLNetworkEvent.ClientCustomPacketEvent event) {
        // Reads the first int of the packet payload as the new send limit.
        ChatSender.setLimit(event.packet.payload().readInt());
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Fires only when the key was pressed, field_71462_r is null and field_71439_g is
        // non-null.
        if (this.lastMessageKey.func_151468_f() && mc.field_71462_r == null && mc.field_71439_g != null) {
            GuiChatTC.openOnLastMessage(mc);
        }

    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            ChatSender.tick();
            ChatServerMenu.tick();
            TabbyChat tc = TabbyChat.getInstance();
            if (tc != null) {
                tc.autosave();
            }

            // These three share one handler, so an exception in ChatFaces.tick also skips
            // ChatLinks.tick and ServerChannels.tick for that tick.
            try {
                ChatFaces.tick();
                ChatLinks.tick();
                ServerChannels.tick();
            } catch (RuntimeException e) {
                TabbyChatUtils.log.warn("Faces or shown items failed", e);
            }

        }
    }

    private boolean onTickInGui(Minecraft minecraft) {
        TabbyChatUtils.chatGuiTick(minecraft);
        return true;
    }
}
