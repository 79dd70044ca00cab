package cpw.mods.fml.common.gameevent;

import cpw.mods.fml.common.eventhandler.Event;

/** Stand-in for FML's InputEvent: KeyInputEvent follows each keyboard event while no screen is open. */
public class InputEvent extends Event {
    public static class KeyInputEvent extends InputEvent {
    }
}
