package codechicken.nei.recipe;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for NEI's usage screen, for the tests: keeps what was asked and answers as a test sets it. */
public class GuiUsageRecipe {
    /** Each call: the lookup id, then its arguments. */
    public static final List<Object[]> asked = new ArrayList<>();
    public static boolean answer = true;

    public static boolean openRecipeGui(String inputId, Object... ingredients) {
        asked.add(new Object[] {inputId, ingredients});
        return answer;
    }
}
