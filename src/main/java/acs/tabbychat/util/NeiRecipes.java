package acs.tabbychat.util;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

/**
 * The route to the recipes and bookmarks of NEI, found by reflection
 * so that NEI stays optional.
 */
public final class NeiRecipes {

    /**
     * Looked up only once. A missing NEI is remembered as null methods and is not searched for
     * again.
     */
    private static boolean looked;
    private static Method recipes;
    private static Method uses;

    private NeiRecipes()
    {
    }

    /** Is NEI, which knows how to show the recipes, here. */
    public static boolean available()
    {
        lookUp();
        // Only the recipe method decides availability. If the usage method is missing, open()
        // still returns false for uses.
        return recipes != null;
    }

    private static void lookUp()
    {
        if (!looked)
        {
            looked = true;
            recipes = find("codechicken.nei.recipe.GuiCraftingRecipe");
            uses = find("codechicken.nei.recipe.GuiUsageRecipe");
        }
    }

    /** Shows the recipes (or the uses) of a sort of item. On failure puts the screen before back. */
    public static boolean open(ItemStack stack, boolean usage)
    {
        lookUp();
        final Method method = usage ? uses : recipes;
        if (method == null || stack == null || stack.func_77973_b() == null)
        {
            return false;
        }
        final Minecraft mc = Minecraft.func_71410_x();
        final GuiScreen before = mc.field_71462_r;
        // Everything NEI throws, errors included, is caught below and turned into false.
        try
        {
            // "item" is the id of the recipe lookup by item in NEI.
            final ItemStack one = stack.func_77946_l();
            // The stack size is forced to 1, so the lookup is always for a single item.
            one.field_77994_a = 1;
            // Only an explicit Boolean.TRUE counts as success. A null or any other return value
            // gives false.
            return Boolean.TRUE.equals(method.invoke(null, "item", new Object[] {one}));
        }
        catch (final Throwable e)
        {
            // If NEI failed after changing the screen, put the screen before back.
            TabbyChatUtils.log.warn("NEI did not open the "
                + (usage ? "uses" : "recipes") + " of " + stack, e);
            if (mc.field_71462_r != before)
            {
                try
                {
                    mc.func_147108_a(before);
                }
                catch (final RuntimeException again)
                {
                    // If putting the old screen back throws too, a null screen is set instead.
                    mc.func_147108_a(null);
                }
            }
            return false;
        }
    }

    private static boolean bookmarksLooked;
    private static Object bookmarkPanel;
    private static Method addBookmark;

    /** Puts an item into the bookmarks of NEI. */
    public static boolean addBookmark(ItemStack stack)
    {
        if (!bookmarksLooked)
        {
            bookmarksLooked = true;
            try
            {
                bookmarkPanel = Class.forName("codechicken.nei.ItemPanels")
                    .getField("bookmarkPanel").get(null);
                // Looked up on the runtime class of the panel object that was found.
                addBookmark = bookmarkPanel.getClass().getMethod("addItem", ItemStack.class);
            }
            catch (final Throwable e)
            {
                // No NEI, or one without bookmarks.
                addBookmark = null;
            }
        }
        if (addBookmark == null || stack == null || stack.func_77973_b() == null)
        {
            return false;
        }
        try
        {
            // Bookmark a single item, not the whole stack.
            final ItemStack one = stack.func_77946_l();
            one.field_77994_a = 1;
            addBookmark.invoke(bookmarkPanel, one);
            return true;
        }
        catch (final Throwable e)
        {
            TabbyChatUtils.log.warn("NEI did not take the bookmark " + stack, e);
            return false;
        }
    }

    private static Method find(String name)
    {
        try
        {
            // Both classes must offer a static openRecipeGui(String, Object[]). It is invoked with
            // a null receiver.
            return Class.forName(name).getMethod("openRecipeGui", String.class, Object[].class);
        }
        catch (final Throwable e)
        {
            return null;
        }
    }
}
