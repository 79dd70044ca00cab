package net.minecraft.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** Stand-in for Minecraft's Entity: id, world, position, size, rider and the flags the name tags read. */
public abstract class Entity implements ICommandSender {
    private static int nextEntityID;

    /** entityId */
    public final int field_145783_c = nextEntityID++;
    /** worldObj */
    public World field_70170_p;
    /** posX, posY, posZ */
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    /** height */
    public float field_70131_O = 1.8F;
    /** riddenByEntity */
    public Entity field_70153_n;
    private boolean invisible;
    private boolean sneaking;

    public Entity(World world) {
        this.field_70170_p = world;
    }

    /** setPosition */
    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
    }

    /** getDistanceSqToEntity */
    public double func_70068_e(Entity other) {
        double dx = field_70165_t - other.field_70165_t;
        double dy = field_70163_u - other.field_70163_u;
        double dz = field_70161_v - other.field_70161_v;
        return dx * dx + dy * dy + dz * dz;
    }

    /** isSneaking */
    public boolean func_70093_af() {
        return sneaking;
    }

    /** setSneaking */
    public void func_70095_a(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** isInvisibleToPlayer */
    public boolean func_98034_c(EntityPlayer player) {
        return invisible;
    }

    /** setInvisible */
    public void func_82142_c(boolean invisible) {
        this.invisible = invisible;
    }

    /** playSound: heard through the game's sound handler */
    public void func_85030_a(String name, float volume, float pitch) {
        // Volume and pitch are ignored here and only the name is recorded, whereas vanilla plays
        // the sound through the world at the entity's position.
        Minecraft.func_71410_x().func_147118_V().played.add(name);
    }
}
