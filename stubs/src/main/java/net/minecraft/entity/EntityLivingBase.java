package net.minecraft.entity;

import net.minecraft.world.World;

/** Stand-in for Minecraft's EntityLivingBase. */
public abstract class EntityLivingBase extends Entity {
    /**
     * Unlike Minecraft's constructor, this sets up no attributes or health.
     */
    public EntityLivingBase(World world) {
        super(world);
    }
}
