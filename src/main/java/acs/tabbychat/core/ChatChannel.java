package acs.tabbychat.core;

import acs.tabbychat.util.ServerChannels;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the chat: its messages and whether they were read.
 */
public class ChatChannel {
    /** The colour of an unread mark of a tab tied to no server channel. */
    private static final int PLAIN_UNREAD = 0xFFFFFF;

    private final String title;
    private String alias;
    /** The id of the server channel the tab is tied to, or null. */
    public String serverChannel;
    public boolean active;
    public boolean unread;
    public boolean hidePrefix;
    public String cmdPrefix = "";
    /** Newest last, at most TabbyChat.MAX_LINES. */
    public final List<ChatMessage> messages = new ArrayList<ChatMessage>();
    public int unreadCount;
    /** An unread line mentions the player. */
    public boolean mentionUnread;

    public ChatChannel(String title) {
        this.title = title;
        this.alias = title;
    }

    public String getTitle() {
        return title;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** Null for nothing unread, "" for a dot, or the count while the look page shows counts. */
    public String getUnreadMark() {
        if (!unread) {
            return null;
        }
        return TabbyChat.lookSettings.unreadCount.getValue() ? String.valueOf(unreadCount) : "";
    }

    /** The mention colour while a mention is unread, else the colour of the server channel. */
    public int getUnreadColor() {
        if (mentionUnread) {
            return TabbyChat.mentionSettings.getColor();
        }
        ServerChannels.Channel channel = serverChannel == null ? null : ServerChannels.byId(serverChannel);
        return channel == null ? PLAIN_UNREAD : channel.color;
    }
}
