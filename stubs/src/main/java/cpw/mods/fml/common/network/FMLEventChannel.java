package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;

/**
 * Stand-in for FML's FMLEventChannel: its listeners sit on the channel's own bus, so a packet
 * of one channel reaches only them.
 */
public class FMLEventChannel {
    private final EventBus bus = new EventBus();

    public void register(Object listener) {
        bus.register(listener);
    }

    /** Through the connection to the server; without one there is nobody to send to. */
    public void sendToServer(FMLProxyPacket packet) {
        NetHandlerPlayClient connection = Minecraft.func_71410_x().func_147114_u();
        if (connection != null) {
            connection.func_147297_a(packet);
        }
    }

    /** A packet of this channel came from the server. */
    public void fireRead(FMLProxyPacket packet) {
        bus.post(new FMLNetworkEvent.ClientCustomPacketEvent(packet));
    }
}
