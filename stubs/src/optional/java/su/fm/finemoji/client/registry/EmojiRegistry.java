package su.fm.finemoji.client.registry;

/** Stand-in for Finemoji's emoji registry, for the tests: its generation grows when the emoji change. */
public class EmojiRegistry {
    private static final EmojiRegistry INSTANCE = new EmojiRegistry();
    public int generation;

    public static EmojiRegistry getInstance() {
        return INSTANCE;
    }

    public int getGeneration() {
        return generation;
    }
}
