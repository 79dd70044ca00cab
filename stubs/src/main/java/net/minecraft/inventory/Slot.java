package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

/** Stand-in for Minecraft 1.7.10's Slot: one place of an inventory, shown at x/y of its window. */
public class Slot {

    private final int field_75225_a; // slotIndex within its own inventory
    public final IInventory field_75224_c; // inventory
    public int field_75222_d; // slotNumber within the window
    public int field_75223_e, field_75221_f; // xDisplayPosition, yDisplayPosition

    public Slot(IInventory inventory, int index, int x, int y) {
        field_75224_c = inventory;
        field_75225_a = index;
        field_75223_e = x;
        field_75221_f = y;
    }

    public ItemStack func_75211_c() {
        return field_75224_c.func_70301_a(field_75225_a);
    }

    public boolean func_75216_d() {
        return func_75211_c() != null;
    }

    /** Forge's: the index within the slot's own inventory. */
    public int getSlotIndex() {
        return field_75225_a;
    }
}
