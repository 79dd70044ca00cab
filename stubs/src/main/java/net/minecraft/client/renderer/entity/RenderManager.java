package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.entity.EntityLivingBase;

/** Stand-in for Minecraft 1.7.10's RenderManager: the camera the host sets before drawing entities. */
public class RenderManager {

    public static RenderManager field_78727_a = new RenderManager(); // instance
    public EntityLivingBase field_78734_h; // livingPlayer: the camera entity
    public float field_78735_i; // playerViewY: yaw
    public float field_78732_j; // playerViewX: pitch

    public FontRenderer func_78716_a() {
        return Minecraft.func_71410_x().field_71466_p;
    }
}
