package net.minecraft.client.audio;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.7.10's SoundRegistry: the names of a few vanilla sounds. */
public class SoundRegistry {

    private final Set<ResourceLocation> keys = new LinkedHashSet<ResourceLocation>();

    SoundRegistry() {
        // The keys here are a fixed list, while Minecraft's SoundHandler fills its registry from
        // the loaded sounds.json resources.
        for (String name : new String[] {"random.orb", "random.pop", "random.click", "random.levelup", "note.pling", "note.harp",
                "note.bass", "note.snare", "random.anvil_land", "random.bow", "random.break", "random.burp",
                "random.chestopen", "random.door_open", "random.drink", "random.eat", "random.fizz", "random.successful_hit"})
            keys.add(new ResourceLocation(name));
    }

    /** getKeys */
    @SuppressWarnings("rawtypes")
    public Set func_148742_b() {
        return keys;
    }
}
