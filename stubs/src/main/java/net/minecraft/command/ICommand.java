package net.minecraft.command;

/** Stand-in for Minecraft's ICommand: a command found by its name. */
public interface ICommand {
    String func_71517_b();

    void func_71515_b(ICommandSender sender, String[] args);
}
