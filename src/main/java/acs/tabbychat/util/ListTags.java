package acs.tabbychat.util;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkRegistry;

import io.netty.buffer.ByteBuf;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client side of the channel FineChatTags: the tags of players
 * sent by the server.
 *
 * <p>A packet either replaces the whole list or changes single entries;
 * an empty text removes the tag of a player.</p>
 */
public final class ListTags {

    private ListTags()
    { }

    private static final String CHANNEL = "FineChatTags";
    private static final int OP_ALL = 0;

    /**
     * The listener must be an instance because onPacket is not static.
     */
    private static final ListTags INSTANCE = new ListTags();

    /** The tag and its colour. Immutable, replaced on every change. */
    public static final class Tag {

        public final String text;
        /** RGB, without the byte of alpha. */
        public final int rgb;

        Tag(String text, int rgb)
        {
            this.text = text;
            this.rgb = rgb;
        }
    }

    /**
     * Keys are lower-cased with Locale.ROOT both when written and in of(), so lookups ignore case.
     */
    private static final Map<String, Tag> tags = new ConcurrentHashMap<String, Tag>();

    public static void open()
    {
        final FMLEventChannel channel =
            NetworkRegistry.INSTANCE.newEventDrivenChannel(CHANNEL);
        channel.register(INSTANCE);
    }

    /** Drops all tags, so that old tags are not seen on another server. */
    public static void clear()
    {
        tags.clear();
    }

    /**
     * The tag of a player, or null.
     *
     * @param name the name of the player, in any case.
     */
    public static Tag of(String name)
    {
        if (name == null || tags.isEmpty())
        {
            return null;
        }
        return tags.get(name.toLowerCase(Locale.ROOT));
    }

    @SubscribeEvent
    public void onPacket(FMLNetworkEvent.ClientCustomPacketEvent event)
    {
        try
        {
            final ByteBuf data = event.packet.payload();
            // Wire order: an op byte and an entry count, then for each entry the name and text as
            // UTF-8 strings and the colour as an int.
            final int op = data.readByte();
            final int count = data.readInt();
            if (op == OP_ALL)
            {
                // Any op other than OP_ALL changes only the listed entries and keeps the rest.
                tags.clear();
            }
            for (int i = 0; i < count; i++)
            {
                final String name =
                    ByteBufUtils.readUTF8String(data).toLowerCase(Locale.ROOT);
                final String text = ByteBufUtils.readUTF8String(data);
                // The top byte is dropped. For example, 0xFF112233 becomes 0x112233.
                final int rgb = data.readInt() & 0xffffff;
                if (text.isEmpty())
                {
                    tags.remove(name);
                }
                else
                {
                    tags.put(name, new Tag(text, rgb));
                }
            }
        }
        catch (final RuntimeException e)
        {
            // A short or broken packet stops part-way through. Entries read before the break stay
            // applied, and after OP_ALL the old list is already gone.
            TabbyChatUtils.log.warn("Broken tags of teams from the server", e);
        }
    }
}
