/*
 * Defines the advanced settings page. Its settings are made in the constructor, put in the button
 * list by defineDrawableSettings, placed on rows by initDrawableSettings, and read from and
 * written to advanced.cfg as properties under propertyPrefix. TCSettingsGUI's screen init clears
 * the list and calls defineDrawableSettings again before initDrawableSettings, so the
 * constructor's call only fills the list until the page is first shown.
 */
package acs.tabbychat.gui;

import acs.tabbychat.core.TabbyChat;
import acs.tabbychat.settings.TCSettingBool;
import acs.tabbychat.settings.TCSettingTextBox;
import acs.tabbychat.util.TabbyChatUtils;

import java.io.File;
import java.util.Properties;

import net.minecraft.client.resources.I18n;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Settings few players change, stored in advanced.cfg. The closed chat height once lived here as
 * chatBoxUnfocHeight; the look page still reads it from this file when look.cfg has none.
 */
public class TCSettingsAdvanced extends TCSettingsGUI {

    /**
     * These ids stay clear of the side, Save and Cancel buttons, which use 9001 to 9011.
     */
    private static final int TEXT_OPACITY_ID = 9401;
    private static final int DELAY_ID = 9402;

    /** Tab labels stay opaque whatever the chat opacity. */
    public TCSettingBool textIgnoreOpacity;
    /** Milliseconds between the pieces of a long message, as typed (ChatSender parses it). */
    public TCSettingTextBox multiChatDelay;

    public TCSettingsAdvanced(TabbyChat _tc) {
        super(_tc);
        propertyPrefix = "settings.advanced";
        textIgnoreOpacity = new TCSettingBool(false, "textIgnoreOpacity", propertyPrefix, TEXT_OPACITY_ID);
        multiChatDelay = new TCSettingTextBox("500", "multiChatDelay", propertyPrefix, DELAY_ID);
        multiChatDelay.setCharLimit(6);
        name = I18n.func_135052_a(propertyPrefix + ".name");
        settingsFile = new File(tabbyChatDir, "advanced.cfg");
        bgcolor = 0x66802070;
        defineDrawableSettings();
    }

    @Override
    public void defineDrawableSettings() {
        field_146292_n.add(textIgnoreOpacity);
        field_146292_n.add(multiChatDelay);
    }

    @Override
    public void initDrawableSettings() {
        // The 300px panel is centred, and 55px in clears the side buttons, which end 52px in.
        int col1x = (field_146294_l - 300) / 2 + 55;
        textIgnoreOpacity.setButtonLoc(col1x, rowY(1));
        textIgnoreOpacity.setLabelLoc(col1x + 19);
        // Keeps the page colour and makes it opaque: 0x00802070 minus 0x01000000 wraps to
        // 0xFF802070.
        textIgnoreOpacity.buttonColor = (bgcolor & 0x00FFFFFF) - 0x01000000;
        multiChatDelay.setLabelLoc(col1x);
        multiChatDelay.setButtonDims(40, 11);
        // The box starts 5px past the end of its label's text, so a longer translation moves it
        // right.
        multiChatDelay.setButtonLoc(col1x + 5 + field_146297_k.field_71466_p.func_78256_a(multiChatDelay.description), rowY(2));
    }

    @Override
    public Properties loadSettingsFile() {
        Properties table = TabbyChatUtils.loadSettingsFromFile(settingsFile);
        loadBools(table, textIgnoreOpacity);
        multiChatDelay.setCleanValue(table.getProperty(multiChatDelay.propertyName));
        // Makes the box show the value just loaded.
        multiChatDelay.reset();
        return null;
    }

    @Override
    public void saveSettingsFile() {
        Properties table = new Properties();
        textIgnoreOpacity.saveSelfToProps(table);
        multiChatDelay.saveSelfToProps(table);
        TabbyChatUtils.saveProperties(table, settingsFile,
            Pair.of("Created parent dir for tabbychat advanced settings", "Failed to create parent directory for tabbychat advanced settings"),
            propertyPrefix);
    }
}
