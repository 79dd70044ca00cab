package net.minecraft.scoreboard;

/** Stand-in for Minecraft 1.7.10's ScoreObjective: a named objective of a scoreboard. */
public class ScoreObjective {

    private final String field_96684_b; // name

    public ScoreObjective(Scoreboard scoreboard, String name) {
        field_96684_b = name;
    }

    /** getName */
    public String func_96679_b() {
        return field_96684_b;
    }
}
