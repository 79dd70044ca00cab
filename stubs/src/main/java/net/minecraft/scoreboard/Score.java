package net.minecraft.scoreboard;

/** Stand-in for Minecraft 1.7.10's Score: one player's points in one objective. */
public class Score {

    private int field_96655_e; // scorePoints

    public int func_96652_c() {
        return field_96655_e;
    }

    /** setScorePoints */
    public void func_96647_c(int points) {
        field_96655_e = points;
    }
}
