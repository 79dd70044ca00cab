package net.minecraft.scoreboard;

/** Stand-in for Minecraft 1.7.10's Team. */
public abstract class Team {

    /** formatString: a player name as the team shows it. */
    public abstract String func_142053_d(String name);
}
