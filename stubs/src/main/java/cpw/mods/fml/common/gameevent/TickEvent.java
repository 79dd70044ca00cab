package cpw.mods.fml.common.gameevent;

import cpw.mods.fml.common.eventhandler.Event;

/** Stand-in for FML's TickEvent: posted at the START and END of each client tick and render frame. */
public class TickEvent extends Event {
    public enum Phase {
        START, END
    }

    public final Phase phase;

    public TickEvent(Phase phase) {
        this.phase = phase;
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }

    public static class RenderTickEvent extends TickEvent {
        public RenderTickEvent(Phase phase) {
            super(phase);
        }
    }
}
