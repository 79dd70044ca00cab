package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.world.World;

/** Stand-in for Minecraft's EntityPlayer: profile, inventory and the bed. */
public abstract class EntityPlayer extends EntityLivingBase {
    /** inventory */
    public InventoryPlayer field_71071_by = new InventoryPlayer();
    /** sleeping: the server sets it (vanilla keeps it protected) */
    public boolean field_71083_bS;
    private final GameProfile field_146106_i;

    public EntityPlayer(World world, GameProfile profile) {
        super(world);
        this.field_146106_i = profile;
    }

    /** getCommandSenderName */
    @Override
    public String func_70005_c_() {
        return field_146106_i.getName();
    }

    /** getGameProfile */
    public GameProfile func_146103_bH() {
        return field_146106_i;
    }

    /** isPlayerSleeping */
    public boolean func_70608_bn() {
        return field_71083_bS;
    }

    /** getWorldScoreboard */
    public Scoreboard func_96123_co() {
        return field_70170_p.func_96441_U();
    }

    /** getHeldItem */
    public ItemStack func_70694_bm() {
        return field_71071_by.func_70448_g();
    }
}
