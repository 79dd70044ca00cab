package cpw.mods.fml.client;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

/**
 * Stand-in for FML's IModGuiFactory: names the screen Forge's config button opens. That class
 * needs a (GuiScreen parent) constructor.
 */
public interface IModGuiFactory {
    void initialize(Minecraft minecraftInstance);

    Class<? extends GuiScreen> mainConfigGuiClass();

    Set<RuntimeOptionCategoryElement> runtimeGuiCategories();

    RuntimeOptionGuiHandler getHandlerFor(RuntimeOptionCategoryElement element);

    /** A category of options changed while the game runs; the mod has none. */
    class RuntimeOptionCategoryElement {
    }

    /** Draws such a category; the mod has none. */
    interface RuntimeOptionGuiHandler {
    }
}
