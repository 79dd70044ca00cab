package net.minecraft.client.renderer.entity;

/** Stand-in for Minecraft 1.7.10's RendererLivingEntity: only Forge's name-tag range. */
public abstract class RendererLivingEntity {

    public static float NAME_TAG_RANGE = 64.0F;
}
