package acs.tabbychat.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

/**
 * Helpers for the chat components of the game.
 */
public final class ChatComponentUtils {

    /** The vanilla form of a player's line: "<name> text". */
    private static final Pattern OWNER = Pattern.compile("^<([A-Za-z0-9_]{1,16})> ");

    private ChatComponentUtils() {
    }

    /** The component and all its siblings, deep; the game's Iterable is raw. */
    @SuppressWarnings("unchecked")
    public static Iterable<IChatComponent> getTypeSafeIterable(IChatComponent message) {
        return (Iterable<IChatComponent>) (Iterable<?>) message;
    }

    /** The player who wrote the line, or null for a line of the server. */
    public static String findOwner(IChatComponent message) {
        // Colours and the tags of this mod (a face's room, say) may sit in the name.
        Matcher m = OWNER.matcher(ChatTags.strip(EnumChatFormatting.func_110646_a(message.func_150260_c())));
        return m.find() ? m.group(1) : null;
    }
}
