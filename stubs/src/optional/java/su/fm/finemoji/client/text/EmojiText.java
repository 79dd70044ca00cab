package su.fm.finemoji.client.text;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.FontRenderer;

/** Stand-in for Finemoji's emoji text, for the tests: how far a line's emoji reach above it, as a test sets it. */
public class EmojiText {
    /** By text contained in the line; 0 for a line without any. */
    public static final Map<String, Integer> reach = new HashMap<>();

    public static int reachAbove(FontRenderer font, String line) {
        int most = 0;
        for (Map.Entry<String, Integer> e : reach.entrySet()) {
            if (line.contains(e.getKey())) {
                most = Math.max(most, e.getValue());
            }
        }
        return most;
    }
}
