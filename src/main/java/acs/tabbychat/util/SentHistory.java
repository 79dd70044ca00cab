package acs.tabbychat.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The history of the sent messages, so that "up" works after an exit.
 *
 * <p>The lines are kept in `sent-history.txt`, one message a line, at most
 * the last {@value #LIMIT}. Account commands, which carry passwords, are
 * not saved.</p>
 */
public final class SentHistory {

    private SentHistory()
    {
    }

    /**
     * Keeps the newest 200 lines. For example, of 250 kept lines, those at indexes 50 to 249 are
     * written.
     */
    private static final int LIMIT = 200;

    /** The commands of accounts whose line does not fall into the history. */
    private static final Set<String> SECRET = new HashSet<String>(Arrays.asList(
        "login", "l", "log", "register", "reg", "changepassword", "changepass", "changepw",
        "unregister", "unreg", "pass", "password"));

    private static File file()
    {
        return new File(TabbyChatUtils.getTabbyChatDir(), "sent-history.txt");
    }

    /** Add the saved lines to the list (before the new ones); nothing serious if there was no file. */
    public static void load(List<String> sent)
    {
        final File file = file();
        if (!file.isFile())
        {
            return;
        }
        try
        {
            final List<String> saved = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            // An empty history is saved as a lone newline, which reads back as one empty line.
            // That line is dropped here.
            saved.removeIf(String::isEmpty);
            // Inserted at index 0, so lines typed this session stay after the saved ones, newest
            // last.
            sent.addAll(0, saved);
        }
        catch (final IOException | RuntimeException e)
        {
            TabbyChatUtils.log.warn("Could not read the history of sent messages", e);
        }
    }

    /**
     * Save the last lines of the list, leaving out empty, multi-line and
     * account command lines.
     */
    public static void save(List<String> sent)
    {
        List<String> kept = new ArrayList<String>();
        for (final String line : sent)
        {
            // Multi-line messages are left out because the file holds one message per line.
            if (!line.isEmpty() && line.indexOf('\n') < 0 && !secret(line))
            {
                kept.add(line);
            }
        }
        if (kept.size() > LIMIT)
        {
            kept = kept.subList(kept.size() - LIMIT, kept.size());
        }
        try
        {
            // The text always ends in a newline, so even an empty list writes one byte.
            SafeFiles.write(file(), (String.join("\n", kept) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        catch (final IOException | RuntimeException e)
        {
            TabbyChatUtils.log.warn("Could not save the history of sent messages", e);
        }
    }

    private static boolean secret(String line)
    {
        if (!line.startsWith("/"))
        {
            return false;
        }
        // The command word up to the space, without a "plugin:" prefix.
        final int end = line.indexOf(' ');
        // Example: "/AuthMe:Login secret" gives "authme:login", then "login", which is in SECRET.
        // "/login" with no space also gives "login".
        final String command = (end < 0 ? line.substring(1) : line.substring(1, end))
            .toLowerCase(Locale.ROOT);
        final int colon = command.indexOf(':');
        return SECRET.contains(colon >= 0 ? command.substring(colon + 1) : command);
    }
}
