package cpw.mods.fml.common.network;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for FML's NetworkRegistry: one event-driven channel per name. */
public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, FMLEventChannel> channels = new HashMap<>();

    public FMLEventChannel newEventDrivenChannel(String name) {
        FMLEventChannel channel = channels.get(name);
        if (channel == null) {
            channels.put(name, channel = new FMLEventChannel());
        }
        return channel;
    }

    /** The channel the client opened under that name, or null: a packet for it goes nowhere. */
    public FMLEventChannel channel(String name) {
        return channels.get(name);
    }
}
