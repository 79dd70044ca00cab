package acs.tabbychat.core;

import acs.tabbychat.util.Smooth;

import net.minecraft.util.IChatComponent;

/**
 * A line of the chat as it came in, shared by every tab that holds it.
 */
public class ChatMessage {
    public final IChatComponent text;
    /** The server's number of the line (its arrival since joining), 0 for a line of the client. */
    public final int id;
    /** The player who wrote it, or null. */
    public final String owner;
    /** Smooth's clock when it came in, for the appear animation. */
    public final long shownAt = Smooth.now();
    public boolean mention;

    public ChatMessage(IChatComponent text, int id, String owner) {
        this.text = text;
        this.id = id;
        this.owner = owner;
    }
}
