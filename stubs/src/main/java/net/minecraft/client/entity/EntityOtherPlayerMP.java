package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.World;

/** Stand-in for Minecraft's EntityOtherPlayerMP: another player on the server, as this client sees it. */
public class EntityOtherPlayerMP extends AbstractClientPlayer {
    public EntityOtherPlayerMP(World world, GameProfile profile) {
        super(world, profile);
    }
}
