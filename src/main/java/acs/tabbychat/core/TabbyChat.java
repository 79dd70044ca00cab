package acs.tabbychat.core;

import acs.tabbychat.gui.TCSettingsAdvanced;
import acs.tabbychat.gui.TCSettingsGeneral;
import acs.tabbychat.gui.TCSettingsLook;
import acs.tabbychat.gui.TCSettingsMention;
import acs.tabbychat.gui.TCSettingsServer;
import acs.tabbychat.util.ChatComponentUtils;
import acs.tabbychat.util.ChatTags;
import acs.tabbychat.util.HiddenMessages;
import acs.tabbychat.util.SentHistory;
import acs.tabbychat.util.ServerChannels;
import acs.tabbychat.util.Smooth;
import acs.tabbychat.util.TabbyChatUtils;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The centre of the mod: the settings pages, the tabs and the messages that come in.
 */
public class TabbyChat {
    /** As many lines as the vanilla chat keeps, for each tab. */
    private static final int MAX_LINES = 100;

    public static boolean modLoaded;
    public static Minecraft mc;
    public static TCSettingsGeneral generalSettings;
    public static TCSettingsAdvanced advancedSettings;
    public static TCSettingsServer serverSettings;
    public static TCSettingsLook lookSettings;
    public static TCSettingsMention mentionSettings;

    private static TabbyChat instance;

    /** The tabs by title, in their order; "*" (all messages) is always there and first. */
    public final Map<String, ChatChannel> channelMap = new LinkedHashMap<String, ChatChannel>();

    /** Server lines since joining; the server numbers its lines the same way. */
    private int arrivals;
    /** The number of the line on its way to the display; 0 for a line of the client. */
    private int pendingId;

    /** The sent list as last loaded or saved; null until loaded. */
    private List<String> savedSent;

    public TabbyChat() {
        instance = this;
        mc = Minecraft.func_71410_x();
        generalSettings = new TCSettingsGeneral(this);
        advancedSettings = new TCSettingsAdvanced(this);
        lookSettings = new TCSettingsLook(this);
        mentionSettings = new TCSettingsMention(this);
        serverSettings = new TCSettingsServer();
        generalSettings.loadSettingsFile();
        advancedSettings.loadSettingsFile();
        lookSettings.loadSettingsFile();
        mentionSettings.loadSettingsFile();
        startTabs();
        MinecraftForge.EVENT_BUS.register(this);
        FMLCommonHandler.instance().bus().register(this);
    }

    public static TabbyChat getInstance() {
        return instance;
    }

    /** False when the player switched the mod off; the vanilla screens are then left alone. */
    public boolean enabled() {
        return generalSettings.tabbyChatEnable.getValue();
    }

    /** The server counts its lines from the join, and its deletes and menu uses name those numbers. */
    @SubscribeEvent
    public void onJoin(FMLNetworkEvent.ClientConnectedToServerEvent event) {
        arrivals = 0;
    }

    /** A server line arrives; the display gets it next and takes its number with takePendingId. */
    @SubscribeEvent
    public void onChat(ClientChatReceivedEvent event) {
        pendingId = ++arrivals;
    }

    /** The number of the line being printed: the arriving server line's, else 0 (a line of the client). */
    public int takePendingId() {
        int id = pendingId;
        pendingId = 0;
        return id;
    }

    /** On another server: "*" alone, active. */
    public void startTabs() {
        channelMap.clear();
        ChatChannel all = new ChatChannel("*");
        all.active = true;
        channelMap.put("*", all);
    }

    /** The intake: hides, finds the owner, the tabs and a mention, and marks the tabs unread. */
    public void addChatLine(IChatComponent msg, int id) {
        // A server's first lines can come before the first frame on it.
        TabbyChatUtils.checkServer(this);
        String text = msg.func_150260_c();
        if (HiddenMessages.hide(text)) {
            return;
        }
        ChatMessage line = new ChatMessage(msg, id, ChatComponentUtils.findOwner(msg));
        line.mention = mentionSettings.isMention(msg, quotedOwner(text));
        Set<ChatChannel> tabs = new LinkedHashSet<ChatChannel>();
        tabs.add(channelMap.get("*"));
        if (ServerChannels.announced()) {
            // A channel id the server did not announce counts as none.
            ServerChannels.Channel channel = ServerChannels.of(msg);
            if (channel == null) {
                channel = ServerChannels.fallback(line.owner != null);
            }
            String key = channel == null ? null : ServerChannels.tabOf(this, channel);
            if (key != null) {
                tabs.add(channelMap.get(key));
            }
        }
        for (ChatChannel tab : tabs) {
            tab.messages.add(line);
            if (tab.messages.size() > MAX_LINES) {
                tab.messages.remove(0);
            }
            if (!tab.active) {
                tab.unread = true;
                tab.unreadCount++;
                tab.mentionUnread |= line.mention;
            }
        }
    }

    /** The user of the first quote in the text (ChatTags.quote), or null. */
    private static String quotedOwner(String text) {
        int start = text.indexOf(ChatTags.REPLY_START);
        int middle = text.indexOf(ChatTags.REPLY_MIDDLE, start + 1);
        return start < 0 || middle < 0 ? null : EnumChatFormatting.func_110646_a(text.substring(start + 1, middle)).trim();
    }

    /** The server deleted a line: it leaves every tab and the display. */
    public void removeServerMessage(int id) {
        boolean removed = false;
        for (ChatChannel tab : channelMap.values()) {
            for (Iterator<ChatMessage> it = tab.messages.iterator(); it.hasNext();) {
                if (it.next().id == id) {
                    it.remove();
                    removed = true;
                }
            }
        }
        if (removed) {
            resetDisplayedChat();
        }
    }

    public void resetDisplayedChat() {
        GuiNewChatTC.getInstance().resetDisplayedChat();
    }

    /** The active tab, "*" if none is. */
    public ChatChannel getActiveChannel() {
        for (ChatChannel tab : channelMap.values()) {
            if (tab.active) {
                return tab;
            }
        }
        return channelMap.get("*");
    }

    public void activateChannel(ChatChannel channel) {
        for (ChatChannel tab : channelMap.values()) {
            tab.active = tab == channel;
        }
        channel.unread = false;
        channel.unreadCount = 0;
        channel.mentionUnread = false;
        Smooth.channelSwitched();
        resetDisplayedChat();
    }

    public void removeChannel(String title) {
        ChatChannel tab = channelMap.get(title);
        if (tab == null || "*".equals(title)) {
            return;
        }
        channelMap.remove(title);
        if (tab.active) {
            activateChannel(channelMap.get("*"));
        }
    }

    /** Empties every tab. */
    public void clearChat() {
        for (ChatChannel tab : channelMap.values()) {
            tab.messages.clear();
            tab.unread = false;
            tab.unreadCount = 0;
            tab.mentionUnread = false;
        }
        resetDisplayedChat();
    }

    /**
     * Called every client tick: loads the sent history once the chat exists, then writes it in
     * the tick after it changed, so that a line sent just before quitting is kept.
     */
    public void autosave() {
        if (mc.field_71456_v == null) {
            return;
        }
        List<String> sent = GuiNewChatTC.getInstance().func_146238_c();
        if (savedSent == null) {
            SentHistory.load(sent);
            savedSent = new ArrayList<String>(sent);
            return;
        }
        if (!sent.equals(savedSent)) {
            SentHistory.save(sent);
            savedSent = new ArrayList<String>(sent);
        }
    }
}
