package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** Stand-in for Minecraft's AbstractClientPlayer: a player as the client draws it. */
public abstract class AbstractClientPlayer extends EntityPlayer {
    /** locationStevePng: the skin of a player without one */
    public static final ResourceLocation field_110314_b = new ResourceLocation("textures/entity/steve.png");

    public AbstractClientPlayer(World world, GameProfile profile) {
        super(world, profile);
    }
}
