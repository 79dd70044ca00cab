package acs.tabbychat.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where another mod hands in its chat extensions.
 */
public final class TCExtensionManager {

    // Copy on write: mods register during their start, while the chat screen reads it every key.
    private static final List<IChatKeyboardExtension> keyboard = new CopyOnWriteArrayList<IChatKeyboardExtension>();

    private TCExtensionManager() {
    }

    public static void register(IChatExtension extension) {
        if (extension instanceof IChatKeyboardExtension)
            keyboard.add((IChatKeyboardExtension) extension);
    }

    /** The keyboard extensions, in the order they were registered. */
    public static List<IChatKeyboardExtension> keyboard() {
        return keyboard;
    }
}
