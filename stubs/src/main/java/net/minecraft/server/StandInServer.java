package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import io.netty.buffer.Unpooled;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiPlayerInfo;
import net.minecraft.network.Packet;
import net.minecraft.network.play.client.C01PacketChatMessage;
import net.minecraft.network.play.client.C0BPacketEntityAction;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;

/**
 * Stand-in for the game server the client joins (none is to be had here). It keeps what the
 * client sends, echoes a player's chat, wakes a player who leaves the bed, and sends chat lines
 * and channel packets to the client. Everything happens at once, on the calling thread.
 */
public class StandInServer {
    /** A channel packet the client sent. */
    public static class Sent {
        public final String channel;
        public final byte[] data;

        Sent(String channel, byte[] data) {
            this.channel = channel;
            this.data = data;
        }
    }

    public final String name;
    /** What the player sent as chat, commands included. */
    public final List<String> chat = new ArrayList<>();
    public final List<Sent> packets = new ArrayList<>();
    /** The other packets, such as C0BPacketEntityAction. */
    public final List<Packet> gamePackets = new ArrayList<>();
    /** Answers to channel packets, by channel. */
    public final Map<String, BiConsumer<StandInServer, byte[]>> handlers = new HashMap<>();
    private EntityClientPlayerMP player;
    private int lines;

    public StandInServer(String name) {
        this.name = name;
    }

    /** The player joined: the count of chat lines starts anew and the player list shows the player. */
    public void connect(EntityClientPlayerMP player) {
        this.player = player;
        lines = 0;
        player.field_71174_a.field_147303_b.add(new GuiPlayerInfo(player.func_70005_c_()));
    }

    public void receive(Packet packet) {
        if (packet instanceof C01PacketChatMessage) {
            String text = ((C01PacketChatMessage) packet).func_149439_c();
            chat.add(text);
            if (!text.startsWith("/")) {
                sendChat("<" + player.func_70005_c_() + "> " + text);
            }
        } else if (packet instanceof FMLProxyPacket) {
            FMLProxyPacket custom = (FMLProxyPacket) packet;
            // FML puts the payload's whole backing array on the wire, not only what was written
            byte[] data = custom.payload().array().clone();
            packets.add(new Sent(custom.channel(), data));
            BiConsumer<StandInServer, byte[]> handler = handlers.get(custom.channel());
            if (handler != null) {
                handler.accept(this, data);
            }
        } else {
            gamePackets.add(packet);
            if (packet instanceof C0BPacketEntityAction && ((C0BPacketEntityAction) packet).action == 3) {
                player.field_71083_bS = false;
            }
        }
    }

    /** Sends a chat line to the client; returns its number of arrival since the join (1, 2, ...). */
    public int sendChat(IChatComponent line) {
        int number = ++lines;
        player.field_71174_a.func_147251_a(line);
        return number;
    }

    public int sendChat(String line) {
        return sendChat(new ChatComponentText(line));
    }

    /** Sends a packet on a channel; a channel the client did not open drops it. */
    public void sendPacket(String channel, byte[] data) {
        FMLEventChannel open = NetworkRegistry.INSTANCE.channel(channel);
        if (open != null) {
            open.fireRead(new FMLProxyPacket(Unpooled.wrappedBuffer(data), channel));
        }
    }
}
