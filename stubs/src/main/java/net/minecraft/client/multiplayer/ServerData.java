package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft's ServerData: the server the client is on. */
public class ServerData {
    public String field_78847_a;
    public String field_78845_b;

    public ServerData(String name, String ip) {
        this.field_78847_a = name;
        this.field_78845_b = ip;
    }
}
