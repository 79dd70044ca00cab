package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;

/** Stand-in for Minecraft 1.7.10's ItemStack: item, count, damage and NBT tag (a custom name in display.Name). */
public final class ItemStack {

    public int field_77994_a; // stackSize
    private final Item field_151002_e; // item
    private final int field_77991_e; // itemDamage
    public NBTTagCompound field_77990_d; // stackTagCompound

    public ItemStack(Item item, int size, int damage) {
        field_151002_e = item;
        field_77994_a = size;
        field_77991_e = damage;
    }

    /** loadItemStackFromNBT: null for an unknown item. */
    public static ItemStack func_77949_a(NBTTagCompound tag) {
        Item item = Item.func_150899_d(tag.func_74765_d("id"));
        if (item == null)
            return null;
        ItemStack stack = new ItemStack(item, tag.func_74771_c("Count"), tag.func_74765_d("Damage"));
        if (tag.func_74764_b("tag"))
            stack.field_77990_d = tag.func_74775_l("tag");
        return stack;
    }

    public Item func_77973_b() {
        return field_151002_e;
    }

    public int func_77960_j() {
        return field_77991_e;
    }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(field_151002_e, field_77994_a, field_77991_e);
        copy.field_77990_d = field_77990_d;
        return copy;
    }

    /** getDisplayName: the custom name if the tag has one. */
    public String func_82833_r() {
        if (field_77990_d != null && field_77990_d.func_74775_l("display").func_74764_b("Name"))
            return field_77990_d.func_74775_l("display").func_74779_i("Name");
        return field_151002_e.func_77653_i(this);
    }

    @Override
    public String toString() {
        return field_77994_a + "x" + field_151002_e + "@" + field_77991_e;
    }
}
