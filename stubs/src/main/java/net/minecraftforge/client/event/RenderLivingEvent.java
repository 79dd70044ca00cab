package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.EntityLivingBase;

/** Stand-in for Forge's RenderLivingEvent: an entity drawn at x, y, z from the camera. */
public abstract class RenderLivingEvent extends Event {
    public final EntityLivingBase entity;
    public final double x;
    public final double y;
    public final double z;

    public RenderLivingEvent(EntityLivingBase entity, double x, double y, double z) {
        this.entity = entity;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Around the name tag of the entity. */
    public abstract static class Specials extends RenderLivingEvent {
        public Specials(EntityLivingBase entity, double x, double y, double z) {
            super(entity, x, y, z);
        }

        public static class Post extends Specials {
            public Post(EntityLivingBase entity, double x, double y, double z) {
                super(entity, x, y, z);
            }
        }
    }
}
