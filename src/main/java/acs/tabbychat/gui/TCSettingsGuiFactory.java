package acs.tabbychat.gui;

import cpw.mods.fml.client.IModGuiFactory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

/** Forge's config button of the mod opens the settings pages. */
public class TCSettingsGuiFactory implements IModGuiFactory {

    @Override
    public void initialize(Minecraft mc) {
    }

    @Override
    public Class<? extends GuiScreen> mainConfigGuiClass() {
        return TCSettingsGUI.class;
    }
}
