package cpw.mods.fml.common.eventhandler;

/** Stand-in for FML's EventPriority: listeners run from HIGHEST to LOWEST. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
