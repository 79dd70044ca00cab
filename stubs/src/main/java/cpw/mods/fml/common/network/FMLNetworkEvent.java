package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

/** Stand-in for FML's network events: the connection to a server and the packets of a channel. */
public class FMLNetworkEvent extends Event {
    public static class ClientConnectedToServerEvent extends FMLNetworkEvent {
    }

    public static class CustomPacketEvent extends FMLNetworkEvent {
        public final FMLProxyPacket packet;

        public CustomPacketEvent(FMLProxyPacket packet) {
            this.packet = packet;
        }
    }

    public static class ClientCustomPacketEvent extends CustomPacketEvent {
        public ClientCustomPacketEvent(FMLProxyPacket packet) {
            super(packet);
        }
    }
}
