package acs.tabbychat.core;

import acs.tabbychat.proxy.CommonProxy;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;

/** The class FML makes the mod from; the client proxy does the work. */
@Mod(modid = "tabbychat", guiFactory = "acs.tabbychat.gui.TCSettingsGuiFactory")
public class TabbyChatMod {
    @SidedProxy(clientSide = "acs.tabbychat.proxy.ClientProxy", serverSide = "acs.tabbychat.proxy.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.load(event);
    }
}
