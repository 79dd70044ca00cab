package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.7.10's SoundHandler: nothing is heard; every sound played is kept in {@link #played}. */
public class SoundHandler {

    /** The names of the sounds played (by the player or this handler), in order. */
    public final List<String> played = new ArrayList<String>();
    private final SoundRegistry field_147697_e = new SoundRegistry(); // sndRegistry, read by reflection
}
