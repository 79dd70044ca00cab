package codechicken.nei.recipe;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for NEI's recipe screen, for the tests: keeps what was asked and answers as a test sets it. */
public class GuiCraftingRecipe {
    /** Each call: the lookup id, then its arguments. */
    public static final List<Object[]> asked = new ArrayList<>();
    public static boolean answer = true;

    public static boolean openRecipeGui(String outputId, Object... results) {
        asked.add(new Object[] {outputId, results});
        return answer;
    }
}
