package acs.tabbychat.gui;

import acs.tabbychat.core.TabbyChat;

/**
 * The server the tabs were made for. Not a page and not saved: the tabs are not kept between
 * starts, so every start is a fresh one.
 */
public class TCSettingsServer {

    /** The address the tabs belong to; "" before the first server. */
    public String serverIP = "";

    public TCSettingsServer(TabbyChat _tc) {
    }

    /** Nothing to read: nothing of a server is kept between starts. */
    public void loadSettingsFile() {
    }
}
