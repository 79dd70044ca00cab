package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.play.client.C01PacketChatMessage;
import net.minecraft.world.World;

/** Stand-in for Minecraft's EntityClientPlayerMP: the player at this client, on a server. */
public class EntityClientPlayerMP extends EntityPlayerSP {
    /** sendQueue */
    public final NetHandlerPlayClient field_71174_a;

    /**
     * This takes a world, profile and connection, while Minecraft's constructor takes the client,
     * world, session, connection and stat writer.
     */
    public EntityClientPlayerMP(World world, GameProfile profile, NetHandlerPlayClient sendQueue) {
        super(world, profile);
        this.field_71174_a = sendQueue;
    }

    /** sendChatMessage */
    public void func_71165_d(String message) {
        field_71174_a.func_147297_a(new C01PacketChatMessage(message));
    }
}
