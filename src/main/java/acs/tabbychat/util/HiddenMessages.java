package acs.tabbychat.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.minecraft.util.EnumChatFormatting;

/**
 * The lists of the messages hidden from the chat: built in, from the server
 * and from a local file.
 *
 * <p>The filter works on the text of a message without formatting codes,
 * line by line.</p>
 */
public final class HiddenMessages {

    private HiddenMessages()
    {
    }

    /** A hiding rule. A rule in the `login:` form is only in force in the first minute on the server, counting from the entry. */
    private static final class Rule
    {
        final Pattern pattern;
        final boolean loginOnly;

        Rule(Pattern pattern, boolean loginOnly)
        {
            this.pattern = pattern;
            this.loginOnly = loginOnly;
        }
    }

    /** How many milliseconds from the entry count as the login. */
    private static final long LOGIN_MS = 60000;
    /**
     * Matched case-sensitively and only at the very start of an entry. Only the part after it is
     * trimmed, so "login: x" and "login:x" give the same rule.
     */
    private static final String LOGIN = "login:";

    /** The messages the client hides by itself. */
    private static final String[] BUILT_IN = {"login:\\[NetheritePlus\\+\\] Version check failed.*",
        "login:class java\\.io\\.FileNotFoundException.*", "Thank you for using EnergyAdditions!",
        "Press \\S{1,40} key to open EnergyAdditions inventory\\.?",
        "The mod .{1,60} is supporting In-Game Wiki mod\\. However, In-Game Wiki isn't installed! \\[Download Latest\\]",
        "Aroma1997Core failed to do VersionChecking\\. Either there is something wrong with your network connection or with my server\\.",
        "login:InvTweaks: \u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d\u044b\\.?",
        "\\[MTUtils\\] Big Thank for using MTUtils\\.?",
        "\\[MTUtils\\] \\[WARNING\\] Since 1\\.5 mods\\.MTUtils not work\\. Rename it to mods\\.MTUtils\\.Utils\\.?"};

    /**
     * Parsed once when the class loads. An entry that does not compile is logged and left out, so
     * one bad entry does not stop the others from loading.
     */
    private static final List<Rule> builtIn = parse(Arrays.asList(BUILT_IN), "built in");

    /** The list from the server; empty until the server sends one. */
    private static volatile List<Rule> server = Collections.emptyList();
    /** The list of the local file, read on first use. */
    private static volatile List<Rule> local;

    /** The time of entering the server (ms). */
    private static volatile long joinedAt = System.currentTimeMillis();

    /** On entering a server: the login minute starts anew and the list of the server drops. */
    public static void joined()
    {
        joinedAt = System.currentTimeMillis();
        // Dropped here so that the rules of the previous server do not hide messages on this one
        // before its own list arrives.
        server = Collections.emptyList();
    }

    /** Takes the list of the server, replacing the one before. */
    public static void fromServer(List<String> rules)
    {
        // Replaces the old list as a whole. Entries that do not compile are skipped one by one,
        // and if none compile the server list ends up empty.
        server = parse(rules, "from the server");
    }

    /**
     * Does the whole message hide.
     *
     * @param text the text of the chat message, formatting codes may be in it.
     */
    public static boolean hide(String text)
    {
        if (text == null)
        {
            return false;
        }
        final String plain = EnumChatFormatting.func_110646_a(text);
        if (plain == null || plain.trim().isEmpty())
        {
            return false;
        }
        // Worked example: with the entry at 0 ms, a message at 59999 ms still counts as login and
        // one at 60000 ms does not.
        final boolean login = System.currentTimeMillis() - joinedAt < LOGIN_MS;
        // A message of several lines hides only wholly: if one line does not hide, nothing hides.
        for (final String line : plain.split("\n"))
        {
            final String trimmed = line.trim();
            // Blank lines count neither way. The blank-message check above guarantees at least one
            // non-blank line, so reaching the end means every non-blank line matched some rule.
            if (!trimmed.isEmpty() && !matches(trimmed, login))
            {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(String line, boolean login)
    {
        // Built-in rules are tried first, then the server's. The local file is read only when a
        // line first gets past both lists.
        return matches(builtIn, line, login)
            || matches(server, line, login)
            || matches(local(), line, login);
    }

    private static boolean matches(List<Rule> rules, String line, boolean login)
    {
        for (final Rule rule : rules)
        {
            if (!login && rule.loginOnly)
            {
                continue;
            }
            // matches() needs the whole line to fit the pattern. A rule meant to cover only the
            // start of a line must end in ".*".
            if (rule.pattern.matcher(line).matches())
            {
                return true;
            }
        }
        return false;
    }

    // ---- The local file ----

    private static List<Rule> local()
    {
        // Read into a local so that the null check and the return see the same list.
        List<Rule> rules = local;
        if (rules != null)
        {
            return rules;
        }
        final File file = new File(TabbyChatUtils.getTabbyChatDir(), "hidden-messages.txt");
        final List<String> lines = new ArrayList<String>();
        try
        {
            if (!file.exists())
            {
                // On the first start, write the file with instructions on how to add a rule.
                file.getParentFile().mkdirs();
                Files.write(file.toPath(),
                    ("# Lines of the chat to hide, one regular expression a line, matched against a whole line of a message\n"
                        + "# without colours. \"login:\" in front: only in the first minute on a server. # starts a comment.\n"
                        + "# The server and FineChatty have lists of their own. Takes effect after a restart of the game.\n"
                        + "# Example: login:\\[SomeMod\\] Update available.*\n")
                        .getBytes(StandardCharsets.UTF_8));
            }
            for (final String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
            {
                // Lines are trimmed, so spaces before "#" or "login:" are ignored. A "#" later in
                // a line is part of the expression.
                if (!line.trim().isEmpty() && !line.trim().startsWith("#"))
                {
                    lines.add(line.trim());
                }
            }
        }
        catch (final IOException | RuntimeException e)
        {
            // Whatever failed, the lines gathered so far are parsed and cached below, so the file
            // is not read again in this run.
            TabbyChatUtils.log.warn("Could not read " + file + ": " + e);
        }
        // Cached even when empty. This is why edits to the file take effect only after a restart,
        // as its header says.
        local = rules = parse(lines, file.getName());
        return rules;
    }

    private static List<Rule> parse(List<String> lines, String where)
    {
        final List<Rule> rules = new ArrayList<Rule>();
        for (final String line : lines)
        {
            final boolean loginOnly = line.startsWith(LOGIN);
            // A rule without the prefix is compiled exactly as given, and the local file has
            // already trimmed its lines.
            final String regex = loginOnly ? line.substring(LOGIN.length()).trim() : line;
            try
            {
                rules.add(new Rule(Pattern.compile(regex), loginOnly));
            }
            catch (final PatternSyntaxException e)
            {
                TabbyChatUtils.log.warn("A rule of hidden messages " + where + " is no regular expression: " + line);
            }
        }
        // Read-only, so a list can be shared without anyone changing it in place.
        return Collections.unmodifiableList(rules);
    }

}
