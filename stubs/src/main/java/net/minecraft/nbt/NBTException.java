package net.minecraft.nbt;

/** Stand-in for Minecraft 1.7.10's NBTException: NBT text that cannot be read. */
public class NBTException extends Exception {

    public NBTException(String message) {
        super(message);
    }
}
