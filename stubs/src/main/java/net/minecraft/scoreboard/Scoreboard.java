package net.minecraft.scoreboard;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.7.10's Scoreboard: objectives in display slots, scores, and teams. */
public class Scoreboard {

    private final ScoreObjective[] field_96541_d = new ScoreObjective[3]; // display slots: 0 list, 1 sidebar, 2 below name
    private final Map<String, Score> scores = new HashMap<String, Score>(); // by objective + "\n" + player
    private final Map<String, ScorePlayerTeam> field_96542_e = new HashMap<String, ScorePlayerTeam>(); // teams by name
    private final Map<String, ScorePlayerTeam> field_96540_f = new HashMap<String, ScorePlayerTeam>(); // teams by player

    /** getObjectiveInDisplaySlot */
    public ScoreObjective func_96539_a(int slot) {
        return field_96541_d[slot];
    }

    /** setObjectiveInDisplaySlot */
    public void func_96530_a(int slot, ScoreObjective objective) {
        field_96541_d[slot] = objective;
    }

    /** getValueFromObjective: made (at 0) on first use. */
    public Score func_96529_a(String player, ScoreObjective objective) {
        String key = objective.func_96679_b() + "\n" + player;
        if (!scores.containsKey(key))
            scores.put(key, new Score());
        return scores.get(key);
    }

    /** createTeam */
    public ScorePlayerTeam func_96527_f(String name) {
        ScorePlayerTeam team = new ScorePlayerTeam();
        field_96542_e.put(name, team);
        return team;
    }

    /** func_151392_a: puts a player into the named team. */
    public boolean func_151392_a(String player, String team) {
        if (!field_96542_e.containsKey(team))
            return false;
        field_96540_f.put(player, field_96542_e.get(team));
        return true;
    }

    /** getPlayersTeam */
    public ScorePlayerTeam func_96509_i(String player) {
        return field_96540_f.get(player);
    }
}
