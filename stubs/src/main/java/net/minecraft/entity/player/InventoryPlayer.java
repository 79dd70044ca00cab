package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

/** Stand-in for Minecraft's InventoryPlayer: the main inventory and the selected hotbar slot. */
public class InventoryPlayer implements IInventory {
    /** mainInventory: 0 to 8 are the hotbar */
    public ItemStack[] field_70462_a = new ItemStack[36];
    /** currentItem */
    public int field_70461_c;
    /** getCurrentItem */
    public ItemStack func_70448_g() {
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a[field_70461_c] : null;
    }
    /** getStackInSlot */
    public ItemStack func_70301_a(int index) {
        return index >= 0 && index < field_70462_a.length ? field_70462_a[index] : null;
    }
}
