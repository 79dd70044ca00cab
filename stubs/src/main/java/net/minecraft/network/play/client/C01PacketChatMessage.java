package net.minecraft.network.play.client;

import net.minecraft.network.Packet;

/** Stand-in for Minecraft's C01PacketChatMessage: a chat line or command the player sends. */
public class C01PacketChatMessage extends Packet {
    private final String message;

    public C01PacketChatMessage(String message) {
        this.message = message;
    }

    public String func_149439_c() {
        return message;
    }
}
