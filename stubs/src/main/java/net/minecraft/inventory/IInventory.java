package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

/** Stand-in for Minecraft 1.7.10's IInventory: what a slot reads. */
public interface IInventory {

    ItemStack func_70301_a(int index); // getStackInSlot
}
