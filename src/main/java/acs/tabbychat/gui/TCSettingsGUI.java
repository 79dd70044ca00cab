package acs.tabbychat.gui;

import acs.tabbychat.core.TabbyChat;
import acs.tabbychat.settings.TCSetting;
import acs.tabbychat.settings.TCSettingBool;
import acs.tabbychat.util.TabbyChatUtils;

import java.io.File;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;

/**
 * A settings page: a 300px panel with the pages as buttons on its left side, the page's settings
 * in rows and Save and Cancel below them. Made once by TabbyChat; Forge's config button makes
 * the opener, which shows the first page.
 */
public class TCSettingsGUI extends GuiScreen {

    /** Ids of the side buttons (one a page), Save and Cancel; the pages' own start at 9301. */
    private static final int PAGE_ID = 9001;
    private static final int SAVE_ID = 9010;
    private static final int CANCEL_ID = 9011;

    /** The screen Save and Cancel go back to: the one the config button was pressed on. */
    private static GuiScreen returnTo;

    private final boolean opener;
    private GuiScreen parent;

    public String propertyPrefix;
    public String name;
    public File settingsFile;
    protected File tabbyChatDir;
    public int bgcolor = 0x66000000;

    public TCSettingsGUI(TabbyChat tc) {
        opener = false;
        tabbyChatDir = TabbyChatUtils.getTabbyChatDir();
        // Pages work before they are ever shown: the mention page plays its sound through mc.
        field_146297_k = Minecraft.func_71410_x();
    }

    /** The config screen Forge's button makes; it opens the first page on being shown. */
    public TCSettingsGUI(GuiScreen parent) {
        opener = true;
        this.parent = parent;
    }

    private static TCSettingsGUI[] pages() {
        return new TCSettingsGUI[] {TabbyChat.generalSettings, TabbyChat.advancedSettings,
            TabbyChat.lookSettings, TabbyChat.mentionSettings};
    }

    public void defineDrawableSettings() {
    }

    public void initDrawableSettings() {
    }

    public Properties loadSettingsFile() {
        return null;
    }

    public void saveSettingsFile() {
    }

    /** Commits what the page's settings show. */
    public void storeTempVars() {
        for (Object b : field_146292_n) {
            if (b instanceof TCSetting) ((TCSetting<?>) b).save();
        }
    }

    /** Drops the edits: the settings show the saved values again. */
    public void resetTempVars() {
        for (Object b : field_146292_n) {
            if (b instanceof TCSetting) ((TCSetting<?>) b).reset();
        }
    }

    /** Top of the button of a row (1 is the first); rows are 14px apart in a 180px block. */
    public int rowY(int row) {
        return (field_146295_m - 180) / 2 + (row - 1) * 14;
    }

    @Override
    public void func_73866_w_() {
        if (opener) {
            returnTo = parent;
            for (TCSettingsGUI page : pages()) page.resetTempVars();
            field_146297_k.func_147108_a(pages()[0]);
            return;
        }
        field_146292_n.clear();
        defineDrawableSettings();
        int left = (field_146294_l - 300) / 2;
        TCSettingsGUI[] pages = pages();
        for (int i = 0; i < pages.length; i++) {
            PrefsButton side = new PrefsButton(PAGE_ID + i, left + 2, rowY(1) + i * 16, 50, 14, pages[i].name);
            side.field_146124_l = pages[i] != this;
            field_146292_n.add(side);
        }
        field_146292_n.add(new PrefsButton(SAVE_ID, left + 196, rowY(1) + 182, 50, 14, I18n.func_135052_a("settings.save")));
        field_146292_n.add(new PrefsButton(CANCEL_ID, left + 248, rowY(1) + 182, 50, 14, I18n.func_135052_a("settings.cancel")));
        initDrawableSettings();
    }

    @Override
    public void func_73863_a(int x, int y, float f) {
        int left = (field_146294_l - 300) / 2;
        func_73734_a(left, rowY(1) - 18, left + 300, rowY(1) + 198, bgcolor);
        func_73731_b(field_146289_q, name, left + 55, rowY(1) - 14, 0xFFFFFF);
        super.func_73863_a(x, y, f);
    }

    @Override
    protected void func_73864_a(int x, int y, int button) {
        for (Object b : field_146292_n) {
            if (b instanceof TCSetting) ((TCSetting<?>) b).mouseClicked(x, y, button);
        }
        super.func_73864_a(x, y, button);
    }

    @Override
    protected void func_73869_a(char c, int key) {
        if (key == Keyboard.KEY_ESCAPE) { // Escape cancels, as the Cancel button does
            close(false);
            return;
        }
        for (Object b : field_146292_n) {
            if (b instanceof TCSetting) ((TCSetting<?>) b).keyTyped(c, key);
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        int id = button.field_146127_k;
        if (id == SAVE_ID || id == CANCEL_ID) {
            close(id == SAVE_ID);
        } else if (id >= PAGE_ID && id < PAGE_ID + 4) {
            // The edits of the page left stay until Save or Cancel, which act on every page.
            field_146297_k.func_147108_a(pages()[id - PAGE_ID]);
        }
    }

    private void close(boolean save) {
        for (TCSettingsGUI page : pages()) {
            if (save) {
                page.storeTempVars();
                page.saveSettingsFile();
            } else {
                page.resetTempVars();
            }
        }
        // The lines shown are laid out again with what was saved, such as icons or faces switched off.
        if (save) TabbyChat.getInstance().resetDisplayedChat();
        field_146297_k.func_147108_a(returnTo);
    }

    /** Reads on/off settings; a missing key gives the default, any text but "true" is off. */
    protected static void loadBools(Properties table, TCSettingBool... settings) {
        for (TCSettingBool setting : settings) {
            setting.setValue(Boolean.valueOf(table.getProperty(setting.propertyName, String.valueOf(setting.getDefault()))));
        }
    }
}
