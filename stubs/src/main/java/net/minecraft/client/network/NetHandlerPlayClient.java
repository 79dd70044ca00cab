package net.minecraft.client.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Packet;
import net.minecraft.server.StandInServer;
import net.minecraft.util.IChatComponent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;

/** Stand-in for Minecraft's NetHandlerPlayClient: the client's end of the connection to the (stand-in) server. */
public class NetHandlerPlayClient {
    private final Minecraft field_147299_f;
    private final StandInServer server;
    /** playerInfoList: GuiPlayerInfo of each player the server lists */
    public List field_147303_b = new ArrayList();

    public NetHandlerPlayClient(Minecraft mc, StandInServer server) {
        this.field_147299_f = mc;
        this.server = server;
    }

    /** addToSendQueue */
    public void func_147297_a(Packet packet) {
        server.receive(packet);
    }

    /** handleChat (vanilla gets it in an S02PacketChat), through Forge's event. */
    public void func_147251_a(IChatComponent line) {
        ClientChatReceivedEvent event = new ClientChatReceivedEvent(line);
        if (!MinecraftForge.EVENT_BUS.post(event) && event.message != null) {
            field_147299_f.field_71456_v.func_146158_b().func_146227_a(event.message);
        }
    }
}
