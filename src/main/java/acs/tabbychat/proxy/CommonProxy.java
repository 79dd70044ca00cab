package acs.tabbychat.proxy;

import cpw.mods.fml.common.event.FMLInitializationEvent;

/** The server's proxy: the mod lives on the client alone, so a server has nothing to set up. */
public class CommonProxy {
    public void load(FMLInitializationEvent event) {
    }
}
