package net.minecraft.nbt;

/** Stand-in for Minecraft 1.7.10's NBTBase: the common type of what JsonToNBT reads. */
public abstract class NBTBase {
}
