package cpw.mods.fml.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

/**
 * Stand-in for FML's IModGuiFactory: names the screen Forge's config button opens. That class
 * needs a (GuiScreen parent) constructor.
 */
public interface IModGuiFactory {
    void initialize(Minecraft minecraftInstance);

    Class<? extends GuiScreen> mainConfigGuiClass();
}
