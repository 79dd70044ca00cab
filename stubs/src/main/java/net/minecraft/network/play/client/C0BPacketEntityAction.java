package net.minecraft.network.play.client;

import net.minecraft.entity.Entity;
import net.minecraft.network.Packet;

/** Stand-in for Minecraft's C0BPacketEntityAction: an entity's action (3: leave the bed). */
public class C0BPacketEntityAction extends Packet {
    public final int entityId;
    public final int action;

    public C0BPacketEntityAction(Entity entity, int action) {
        this.entityId = entity.field_145783_c;
        this.action = action;
    }
}
