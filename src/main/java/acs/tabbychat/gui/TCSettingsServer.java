package acs.tabbychat.gui;

/**
 * The server the tabs were made for. Not a page and not saved: the tabs are not kept between
 * starts, so every start is a fresh one.
 */
public class TCSettingsServer {

    /** The address the tabs belong to; "" before the first server. */
    public String serverIP = "";
}
