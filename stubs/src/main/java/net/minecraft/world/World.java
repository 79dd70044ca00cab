package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.scoreboard.Scoreboard;

/** Stand-in for Minecraft's World: its players and its scoreboard. */
public abstract class World {
    /** playerEntities */
    public List field_73010_i = new ArrayList();
    private final Scoreboard field_96442_D = new Scoreboard();

    /** getScoreboard */
    public Scoreboard func_96441_U() {
        return field_96442_D;
    }
}
