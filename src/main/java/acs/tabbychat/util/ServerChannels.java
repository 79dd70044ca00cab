package acs.tabbychat.util;

import acs.tabbychat.core.ChatChannel;
import acs.tabbychat.core.GuiChatTC;
import acs.tabbychat.core.TabbyChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.event.ClickEvent;
import net.minecraft.util.IChatComponent;

/**
 * The chat channels announced by the server.
 *
 * <p>The server sends the list of its channels; the client ties a tab to each
 * of them. A message names its channel by a click command of one of its parts.
 * Each channel has a mark, a private-use character, that stands for it in a line.</p>
 */
public final class ServerChannels {

    private ServerChannels()
    { }

    /** The first of the characters marking a channel. */
    public static final char FIRST_MARK = 61968;
    /** How many marks there are. */
    public static final int MAX = 16;

    /**
     * Includes the trailing space. The channel id is the rest of the command, trimmed.
     */
    private static final String CLICK = "/finechat-ch ";

    /** The player may write into the channel. */
    public static final int CAN_WRITE = 1;
    /** Messages of players that name no channel go here. */
    public static final int DEFAULT = 2;
    /** Messages of the server that name no channel go here. */
    public static final int SYSTEM = 4;

    public static volatile String prefixFormat = "{label} > ";

    /** A channel of the server. */
    public static final class Channel {

        public final String id;
        public final String title;
        public final int color;
        public final int flags;
        public final char mark;

        /** The current label of the channel. */
        public String label = "";

        public Channel(String id, String title, int color, int flags, int index)
        {
            this.id = id;
            this.title = title;
            this.color = color;
            this.flags = flags;
            // Only indexes 0 to MAX - 1 give a mark that isMark() accepts.
            this.mark = (char) (FIRST_MARK + index);
        }

        public boolean canWrite()
        {
            return (flags & CAN_WRITE) != 0;
        }
    }

    /**
     * Always replaced whole and never changed in place, so a reader iterating it sees one
     * consistent list.
     */
    private static volatile List<Channel> channels = Collections.emptyList();

    /** The list waiting to be applied to the tabs in the tick, not when the packet arrives. */
    private static final AtomicReference<List<Channel>> pending = new AtomicReference<List<Channel>>();

    /** Whether the server has announced any channels. */
    public static boolean announced()
    {
        return !channels.isEmpty();
    }

    /** On leaving the server: the channels leave with it. */
    public static void clear()
    {
        channels = Collections.emptyList();
        pending.set(null);
    }

    public static void received(List<Channel> list)
    {
        // Copied, so later changes to the caller's list do not reach here.
        channels = Collections.unmodifiableList(new ArrayList<Channel>(list));
        // The same list becomes both current and pending. The tabs follow it only in tick().
        pending.set(channels);
    }

    public static boolean isMark(char c)
    {
        // A half-open range holding MAX marks, from FIRST_MARK to FIRST_MARK + 15.
        return c >= FIRST_MARK && c < FIRST_MARK + MAX;
    }

    // ---- A message side ----

    /** The mark of the server channel of a tab, or null for no, unknown, default or system channels. */
    public static String markFor(ChatChannel tab)
    {
        if (tab == null || tab.serverChannel == null)
        {
            return null;
        }
        for (final Channel channel : channels)
        {
            if (channel.id.equals(tab.serverChannel))
            {
                // Default and system channels give no mark, even when a tab is tied to them.
                return (channel.flags & (DEFAULT | SYSTEM)) != 0 ? null : String.valueOf(channel.mark);
            }
        }
        return null;
    }

    /** The channel named by the click command of a part of the message, or null. */
    public static Channel of(IChatComponent message)
    {
        String id = null;
        for (final IChatComponent part : ChatComponentUtils.getTypeSafeIterable(message))
        {
            final ClickEvent click = part.func_150256_b().func_150235_h();
            if (click != null && click.func_150668_b() != null
                && click.func_150668_b().startsWith(CLICK))
            {
                // Only the first part with such a command counts. An id the server did not
                // announce gives null.
                id = click.func_150668_b().substring(CLICK.length()).trim();
                break;
            }
        }
        return id == null ? null : byId(id);
    }

    /** The channel of a message that names none: the default one for players, the system one otherwise. */
    public static Channel fallback(boolean fromPlayer)
    {
        final int flag = fromPlayer ? DEFAULT : SYSTEM;
        for (final Channel channel : channels)
        {
            // The first channel in server order that carries the flag wins.
            if ((channel.flags & flag) != 0)
            {
                return channel;
            }
        }
        return null;
    }

    public static Channel byId(String id)
    {
        for (final Channel channel : channels)
        {
            if (channel.id.equals(id))
            {
                return channel;
            }
        }
        return null;
    }

    /** The tab of the client to which this channel is tied, or null. */
    public static String tabOf(TabbyChat tc, Channel channel)
    {
        for (final Map.Entry<String, ChatChannel> entry : tc.channelMap.entrySet())
        {
            // If several tabs carry the same channel id, the first in map order is returned.
            if (channel.id.equals(entry.getValue().serverChannel))
            {
                return entry.getKey();
            }
        }
        return null;
    }

    // ---- Applying: in the tick ----

    public static void tick()
    {
        final List<Channel> list = pending.get();
        final TabbyChat tc = TabbyChat.getInstance();
        if (list == null || tc == null || Minecraft.func_71410_x().field_71441_e == null
            || !tc.enabled())
        {
            return;
        }
        // While the saved settings belong to another address, pending stays set and is applied
        // once they match.
        if (!TabbyChat.serverSettings.serverIP.equals(TabbyChatUtils.getServerIp()))
        {
            return;
        }
        // Cleared before applying, and only if it is still the list read above, so a list that
        // arrives meanwhile or during apply() is kept for the next tick.
        pending.compareAndSet(list, null);
        apply(tc, list);
    }

    /**
     * Brings the tabs into accord with the list of the server: drops tabs of
     * vanished channels, ties or adds tabs for the channels, orders them and
     * refreshes the chat window if it is open.
     */
    private static void apply(TabbyChat tc, List<Channel> list)
    {
        boolean changed = false;
        // Drop the tabs of channels the server no longer has; an active one hands over to the tab of all.
        Iterator<Map.Entry<String, ChatChannel>> it = tc.channelMap.entrySet().iterator();
        while (it.hasNext())
        {
            final ChatChannel tab = it.next().getValue();
            // Checked against the list being applied, not against channels.
            if (tab.serverChannel != null && byIdIn(list, tab.serverChannel) == null)
            {
                it.remove();
                changed = true;
                // Without a "*" tab, no other tab is made active here.
                if (tab.active && tc.channelMap.get("*") != null)
                {
                    tc.channelMap.get("*").active = true;
                }
            }
        }
        for (final Channel channel : list)
        {
            String key = tabOf(tc, channel);
            ChatChannel tab = key == null ? null : tc.channelMap.get(key);
            if (tab == null)
            {
                // Take over a tab of the same name, or add one while there is room.
                tab = tc.channelMap.get(channel.title);
                if (tab == null)
                {
                    // At 20 tabs no tab is added, and that channel stays without one until a later
                    // list.
                    if (tc.channelMap.size() >= 20)
                    {
                        continue;
                    }
                    tab = new ChatChannel(channel.title);
                    tc.channelMap.put(channel.title, tab);
                }
                changed = true;
            }
            tab.serverChannel = channel.id;
            tab.cmdPrefix = "";
            tab.hidePrefix = true;
            if (!channel.title.equals(tab.getAlias()))
            {
                tab.setAlias(channel.title);
                changed = true;
            }
        }
        // Runs even when nothing else changed, because a new server order alone can move the tabs.
        changed |= order(tc);
        if (changed)
        {
            // Only on a change is the chat reset and an open GuiChatTC refreshed.
            tc.resetDisplayedChat();
            final GuiScreen current = Minecraft.func_71410_x().field_71462_r;
            if (current instanceof GuiChatTC)
            {
                ((GuiChatTC) current).func_73866_w_();
            }
        }
    }

    /**
     * Orders the tabs: the tab of all first, then the tabs of the server
     * channels in the order of the server, then the rest unchanged.
     *
     * @return did the order change.
     */
    public static boolean order(TabbyChat tc)
    {
        final List<Channel> list = channels;
        if (list.isEmpty())
        {
            return false;
        }
        // Insertion order gives the new order. Putting an existing key again keeps its first
        // place.
        final LinkedHashMap<String, ChatChannel> sorted = new LinkedHashMap<String, ChatChannel>();
        final ChatChannel all = tc.channelMap.get("*");
        if (all != null)
        {
            sorted.put("*", all);
        }
        for (final Channel channel : list)
        {
            final String key = tabOf(tc, channel);
            if (key != null)
            {
                sorted.put(key, tc.channelMap.get(key));
            }
        }
        for (final Map.Entry<String, ChatChannel> entry : tc.channelMap.entrySet())
        {
            // putIfAbsent keeps places already given, so the remaining tabs follow in their old
            // order.
            sorted.putIfAbsent(entry.getKey(), entry.getValue());
        }
        // Compares only the key order. For example, [*, a, b] against [*, b, a] differ and cause
        // the rewrite.
        if (new ArrayList<String>(sorted.keySet()).equals(new ArrayList<String>(tc.channelMap.keySet())))
        {
            return false;
        }
        // The new order sticks only if channelMap keeps insertion order.
        tc.channelMap.clear();
        tc.channelMap.putAll(sorted);
        return true;
    }

    private static Channel byIdIn(List<Channel> list, String id)
    {
        for (final Channel channel : list)
        {
            if (channel.id.equals(id))
            {
                return channel;
            }
        }
        return null;
    }
}
