package net.minecraft.event;

/** Stand-in for Minecraft 1.7.10's chat ClickEvent. */
public class ClickEvent {

    /**
     * No canonical names or chat flag, unlike Minecraft's actions.
     */
    public enum Action { OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND }

    private final Action field_150671_a;
    private final String field_150670_b;

    public ClickEvent(Action action, String value) {
        field_150671_a = action;
        field_150670_b = value;
    }

    public Action func_150669_a() {
        return field_150671_a;
    }

    public String func_150668_b() {
        return field_150670_b;
    }
}
