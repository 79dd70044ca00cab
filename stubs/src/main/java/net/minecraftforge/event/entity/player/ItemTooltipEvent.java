package net.minecraftforge.event.entity.player;

import java.util.List;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/** Stand-in for Forge's ItemTooltipEvent: the tooltip of a stack was built. */
public class ItemTooltipEvent extends Event {
    public final ItemStack itemStack;
    public final EntityPlayer entityPlayer;
    public final List<String> toolTip;

    /**
     * Forge's constructor also takes showAdvancedItemTooltips, which this stub lacks.
     */
    public ItemTooltipEvent(ItemStack itemStack, EntityPlayer entityPlayer, List<String> toolTip) {
        this.itemStack = itemStack;
        this.entityPlayer = entityPlayer;
        this.toolTip = toolTip;
    }
}
