package net.minecraft.scoreboard;

/** Stand-in for Minecraft 1.7.10's ScorePlayerTeam: prefix and suffix around its players' names. */
public class ScorePlayerTeam extends Team {

    private String field_96672_e = "", field_96669_f = ""; // namePrefix, nameSuffix

    /** setNamePrefix */
    public void func_96666_b(String prefix) {
        field_96672_e = prefix;
    }

    /** setNameSuffix */
    public void func_96662_c(String suffix) {
        field_96669_f = suffix;
    }

    @Override
    public String func_142053_d(String name) {
        return field_96672_e + name + field_96669_f;
    }

    /** formatPlayerName: the name as its team shows it, unchanged without a team. */
    public static String func_96667_a(Team team, String name) {
        return team == null ? name : team.func_142053_d(name);
    }
}
