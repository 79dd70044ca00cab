/*
 * Shows the page with two on/off settings, the mod's switch and the tags over heads, and reads and
 * writes them as properties in general.cfg. The constructor builds both settings and adds them to
 * the button list at once, so a save or reset of every page reaches them before this page is ever
 * shown. Showing the page rebuilds that list, and initDrawableSettings then places the two
 * settings in rows.
 */
package acs.tabbychat.gui;

import acs.tabbychat.core.TabbyChat;
import acs.tabbychat.settings.TCSettingBool;
import acs.tabbychat.util.TabbyChatUtils;

import java.io.File;
import java.util.Properties;

import net.minecraft.client.resources.I18n;

import org.apache.commons.lang3.tuple.Pair;

/** The mod's switch and the tags over heads, stored in general.cfg. */
public class TCSettingsGeneral extends TCSettingsGUI {

    private static final int ENABLE_ID = 9301;
    private static final int TEAM_TAGS_ID = 9302;

    /** Off leaves the vanilla chat screens alone. */
    public TCSettingBool tabbyChatEnable;
    public TCSettingBool teamTagsOverHead;

    public TCSettingsGeneral(TabbyChat _tc) {
        super(_tc);
        propertyPrefix = "settings.general";
        tabbyChatEnable = new TCSettingBool(true, "tabbyChatEnable", propertyPrefix, ENABLE_ID);
        teamTagsOverHead = new TCSettingBool(true, "teamTagsOverHead", propertyPrefix, TEAM_TAGS_ID);
        name = I18n.func_135052_a(propertyPrefix + ".name");
        settingsFile = new File(tabbyChatDir, "general.cfg");
        bgcolor = 0x66A0A0A0;
        defineDrawableSettings();
    }

    @Override
    public void defineDrawableSettings() {
        field_146292_n.add(tabbyChatEnable);
        field_146292_n.add(teamTagsOverHead);
    }

    @Override
    public void initDrawableSettings() {
        // This is 55px right of the panel's left edge, past the 50px page buttons that start at
        // left + 2.
        int col1x = (field_146294_l - 300) / 2 + 55;
        int row = 1;
        for (TCSettingBool setting : new TCSettingBool[] {tabbyChatEnable, teamTagsOverHead}) {
            setting.setButtonLoc(col1x, rowY(row++));
            setting.setLabelLoc(col1x + 19);
            // Keeps the page colour's RGB and sets the alpha to FF through int wraparound:
            // 0x00A0A0A0 - 0x01000000 gives 0xFFA0A0A0, an opaque button.
            setting.buttonColor = (bgcolor & 0x00FFFFFF) - 0x01000000;
        }
    }

    @Override
    public Properties loadSettingsFile() {
        loadBools(TabbyChatUtils.loadSettingsFromFile(settingsFile), tabbyChatEnable, teamTagsOverHead);
        return null;
    }

    @Override
    public void saveSettingsFile() {
        Properties table = new Properties();
        tabbyChatEnable.saveSelfToProps(table);
        teamTagsOverHead.saveSelfToProps(table);
        TabbyChatUtils.saveProperties(table, settingsFile,
            Pair.of("Created parent dir for tabbychat general settings", "Failed to create parent directory for tabbychat general settings"),
            propertyPrefix);
    }
}
