package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's CommandHandler: runs a registered command named by a "/" line. */
public class CommandHandler {
    private final Map<String, ICommand> commands = new HashMap<>();

    /** registerCommand */
    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        return command;
    }

    /** executeCommand: 0 when no command here has that name (the line is then left to the server), else 1. */
    public int func_71556_a(ICommandSender sender, String line) {
        line = line.trim();
        if (line.startsWith("/")) {
            line = line.substring(1);
        }
        String[] words = line.split(" ");
        ICommand command = commands.get(words[0]);
        if (command == null) {
            return 0;
        }
        command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        return 1;
    }
}
