package net.minecraft.command;

/** Stand-in for Minecraft's ICommandSender: who runs a command (here the player). */
public interface ICommandSender {
    String func_70005_c_();
}
