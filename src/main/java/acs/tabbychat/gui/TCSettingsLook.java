/*
 * Holds the chat-appearance settings: visibility, background and tab-style choices, padding, fade
 * and closed-height sliders, a background colour with transparency, and six on/off toggles. The
 * constructor builds every setting with its default and range, registers them as controls and
 * points them at look.cfg. On each layout, initDrawableSettings places them row by row.
 * loadSettingsFile reads look.cfg back into the settings, using defaults for missing or malformed
 * enum and number values, and saveSettingsFile writes all eighteen out again. The small public
 * accessors turn stored values into an RGB int, an alpha fraction, integer padding and a
 * tab-position flag.
 */
package acs.tabbychat.gui;

import acs.tabbychat.core.TabbyChat;
import acs.tabbychat.settings.ChatBackgroundEnum;
import acs.tabbychat.settings.ChatFadeEnum;
import acs.tabbychat.settings.ChatTabStyleEnum;
import acs.tabbychat.settings.ChatVisibilityEnum;
import acs.tabbychat.settings.TCSettingBool;
import acs.tabbychat.settings.TCSettingColor;
import acs.tabbychat.settings.TCSettingEnum;
import acs.tabbychat.settings.TCSettingSlider;
import acs.tabbychat.util.TabbyChatUtils;

import java.io.File;
import java.util.Properties;

import net.minecraft.client.resources.I18n;

import org.apache.commons.lang3.tuple.Pair;

public class TCSettingsLook extends TCSettingsGUI {

    /**
     * Control ids handed to each setting, kept in one 95xx block so each control here has its own
     * id.
     */
    private static final int VISIBILITY_ID    = 9501;
    private static final int BACKGROUND_ID    = 9502;
    private static final int PAD_LEFT_ID       = 9503;
    private static final int PAD_RIGHT_ID      = 9504;
    private static final int PAD_TOP_ID        = 9505;
    private static final int PAD_BOTTOM_ID     = 9506;
    private static final int FADE_TIME_ID      = 9507;
    private static final int FADE_CURVE_ID     = 9508;
    private static final int UNREAD_COUNT_ID   = 9509;
    private static final int COMPACT_MODE_ID   = 9510;
    private static final int ITEM_ICONS_ID     = 9511;
    private static final int CHAT_FACES_ID     = 9512;
    private static final int PLAYER_LIST_ID    = 9513;
    private static final int CLOSED_HEIGHT_ID  = 9514;
    private static final int ANIMATIONS_ID     = 9515;
    private static final int BG_COLOR_ID       = 9516;
    private static final int BG_TRANSPARENCY_ID = 9517;
    private static final int TAB_STYLE_ID       = 9518;

    /** Vertical spacing between settings rows. */
    private static final int ROW_HEIGHT = 14;

    /** Width of the padding slider buttons. */
    private static final int PAD_SLIDER = 44;

    public TCSettingEnum  visibility;
    public TCSettingEnum  background;
    public TCSettingSlider padLeft;
    public TCSettingSlider padRight;
    public TCSettingSlider padTop;
    public TCSettingSlider padBottom;
    public TCSettingSlider fadeTime;
    public TCSettingEnum  fadeCurve;
    public TCSettingBool  unreadCount;
    public TCSettingBool  compactMode;
    public TCSettingBool  itemIcons;
    public TCSettingBool  chatFaces;
    public TCSettingBool  playerList;
    public TCSettingSlider closedHeight;
    public TCSettingBool  animations;
    public TCSettingColor bgColor;
    public TCSettingSlider bgTransparency;
    public TCSettingEnum  tabStyle;

    public TCSettingsLook(TabbyChat _tc) {
        super(_tc);

        // Must be assigned before the settings below are built, because each one receives the
        // prefix in its constructor.
        propertyPrefix = "settings.look";

        // Each setting gets its default, its property key, the shared prefix and its id; sliders
        // add a minimum and maximum, e.g. fadeTime defaults to 20 within 0–200 and closedHeight to
        // 50 within 20–100.
        visibility    = new TCSettingEnum(ChatVisibilityEnum.NORMAL, "visibility", propertyPrefix, VISIBILITY_ID);
        background    = new TCSettingEnum(ChatBackgroundEnum.FULL, "background", propertyPrefix, BACKGROUND_ID);
        padLeft       = new TCSettingSlider(2.0F, "padLeft", propertyPrefix, PAD_LEFT_ID, 0.0F, 20.0F);
        padRight      = new TCSettingSlider(2.0F, "padRight", propertyPrefix, PAD_RIGHT_ID, 0.0F, 20.0F);
        padTop        = new TCSettingSlider(1.0F, "padTop", propertyPrefix, PAD_TOP_ID, 0.0F, 20.0F);
        padBottom     = new TCSettingSlider(1.0F, "padBottom", propertyPrefix, PAD_BOTTOM_ID, 0.0F, 20.0F);
        fadeTime      = new TCSettingSlider(20.0F, "fadeTime", propertyPrefix, FADE_TIME_ID, 0.0F, 200.0F);
        fadeCurve     = new TCSettingEnum(ChatFadeEnum.QUAD, "fadeCurve", propertyPrefix, FADE_CURVE_ID);
        unreadCount   = new TCSettingBool(true, "unreadCount", propertyPrefix, UNREAD_COUNT_ID);
        compactMode   = new TCSettingBool(false, "compactMode", propertyPrefix, COMPACT_MODE_ID);
        itemIcons     = new TCSettingBool(true, "itemIcons", propertyPrefix, ITEM_ICONS_ID);
        chatFaces     = new TCSettingBool(true, "chatFaces", propertyPrefix, CHAT_FACES_ID);
        playerList    = new TCSettingBool(true, "playerList", propertyPrefix, PLAYER_LIST_ID);
        closedHeight  = new TCSettingSlider(50.0F, "closedHeight", propertyPrefix, CLOSED_HEIGHT_ID, 20.0F, 100.0F);
        animations    = new TCSettingBool(true, "animations", propertyPrefix, ANIMATIONS_ID);
        bgColor       = new TCSettingColor("000000", "bgColor", propertyPrefix, BG_COLOR_ID);
        bgTransparency = new TCSettingSlider(42.0F, "bgTransparency", propertyPrefix, BG_TRANSPARENCY_ID, 0.0F, 100.0F);
        tabStyle       = new TCSettingEnum(ChatTabStyleEnum.BELOW, "tabStyle", propertyPrefix, TAB_STYLE_ID);

        name = I18n.func_135052_a(propertyPrefix + ".name",new Object[0]);
        settingsFile = new File (tabbyChatDir, "look.cfg");
        bgcolor = 0x66B0702A;

        // Runs last because it adds the setting fields to the control list, so they must already
        // be built or the list would receive nulls.
        defineDrawableSettings();

    }

    @Override
    public void defineDrawableSettings() {
        // A setting must be added here to be drawn and clicked; its screen position comes from
        // initDrawableSettings, not from this order.
        field_146292_n.add(visibility);
        field_146292_n.add(background);
        field_146292_n.add(padLeft);
        field_146292_n.add(padRight);
        field_146292_n.add(padTop);
        field_146292_n.add(padBottom);
        field_146292_n.add(fadeTime);
        field_146292_n.add(fadeCurve);
        field_146292_n.add(unreadCount);
        field_146292_n.add(compactMode);
        field_146292_n.add(itemIcons);
        field_146292_n.add(chatFaces);
        field_146292_n.add(playerList);
        field_146292_n.add(closedHeight);
        field_146292_n.add(animations);
        field_146292_n.add(bgColor);
        field_146292_n.add(bgTransparency);
        field_146292_n.add(tabStyle);
    }

    /**
     * Lays the settings out in rows: enum selectors with their buttons at the right edge,
     * sliders after their labels, and the padding sliders and toggles in two columns.
     */
    @Override
    public void initDrawableSettings() {
        // Centres a 300px-wide block: on a 400px-wide screen col1x is 50 + 55 = 105, effRight is
        // 350 and col2x is 225.
        int col1x = (field_146294_l - 300) / 2 + 55; // left control column
        int effRight = (field_146294_l + 300) / 2;
        // Keeps the RGB of bgcolor and lets the subtraction wrap the zero alpha byte to 0xFF, so
        // buttons get the panel's colour fully opaque (e.g. 0x00B0702A - 0x01000000 = 0xFFB0702A).
        int buttonColor = (bgcolor & 0x00FFFFFF) - 0x01000000;
        int col2x = field_146294_l / 2 + 25;         // right control column
        // The three enum rows use row++, so row is 4 afterwards and the colour row reuses it;
        // every later call uses ++row, giving rows 5 to 13.
        int row = 1;

        placeEnum(visibility, col1x, effRight, row++);
        placeEnum(background, col1x, effRight, row++);
        placeEnum(tabStyle, col1x, effRight, row++);

        // Background colour: swatches after the label, the button at the right edge.
        bgColor.setLabelLoc(col1x);
        // Swatches start 8px past the measured label width, so they never overlap the text
        // whatever the translation length.
        int swatches = col1x + field_146297_k.field_71466_p.func_78256_a(bgColor.description) + 8;
        bgColor.setSwatchX(swatches);
        bgColor.setButtonDims(40, 11);
        // Normally puts the 40px button so it ends 14px short of effRight, but pushes it right
        // when the swatches would otherwise run under it.
        bgColor.setButtonLoc(Math.max(swatches + TCSettingColor.swatchesWidth() + 8, effRight - 40 - 14), row(row));

        placeSlider(bgTransparency, col1x, ++row, buttonColor, "%");
        placeSlider(closedHeight, col1x, ++row, buttonColor, "%");
        placePad(padLeft, col1x, ++row, buttonColor);
        // The right-hand padding slider shares padLeft's row, offset 8px into the second column;
        // padTop and padBottom pair up the same way.
        placePad(padRight, col2x + 8, row, buttonColor);
        placePad(padTop, col1x, ++row, buttonColor);
        placePad(padBottom, col2x + 8, row, buttonColor);
        placeSlider(fadeTime, col1x, ++row, buttonColor, " тик");
        placeEnum(fadeCurve, col1x, effRight, ++row);

        // Toggles are laid out in pairs: each left-column call advances the row and the
        // right-column partner reuses it.
        placeBool(unreadCount, col1x, ++row, buttonColor);
        placeBool(compactMode, col2x, row, buttonColor);
        placeBool(itemIcons, col1x, ++row, buttonColor);
        placeBool(chatFaces, col2x, row, buttonColor);
        placeBool(playerList, col1x, ++row, buttonColor);
        placeBool(animations, col2x, row, buttonColor);
    }

    /** Top of the button for {@code rowNum}: rows are {@link #ROW_HEIGHT}px apart around the centre. */
    private int row(int rowNum) {
        // Rows start at the top of a 180px block centred vertically: on a 240px-tall screen row 1
        // is at y 30 and row 4 at 30 + 3 × 14 = 72.
        return (field_146295_m - 180) / 2 + (rowNum - 1) * ROW_HEIGHT;
    }

    /** Places a toggle button with its label immediately to its right at {@code x}. */
    private void placeBool(TCSettingBool setting, int x, int row, int buttonColor) {
        setting.setButtonLoc(x, row(row));
        // The label starts 19px right of the button's x, so the button sits to the left of its
        // text.
        setting.setLabelLoc(x + 19);
        setting.buttonColor = buttonColor;
    }

    /** Pins an enum selector to {@code col1x} with its button ending at the right edge. */
    private void placeEnum(TCSettingEnum setting, int col1x, int effRight, int row) {
        // A fixed 110px button placed at effRight - 110, so every enum button ends at the same
        // right edge whatever its label length.
        setting.setButtonDims(110, 11);
        setting.setButtonLoc(effRight - 110, row(row));
        setting.setLabelLoc(col1x);
    }

    /** Places a narrow padding slider measured in pixels. */
    private void placePad(TCSettingSlider setting, int x, int row, int buttonColor) {
        // The narrow width must be set here, since placeSlider only positions the slider and does
        // not size it.
        setting.setButtonDims(PAD_SLIDER, 11);
        placeSlider(setting, x, row, buttonColor, "px");
    }

    /** Places a slider starting at {@code x} with its button right after the label. */
    private void placeSlider(TCSettingSlider setting, int x, int row, int buttonColor, String units) {
        setting.setLabelLoc(x);
        // The slider follows its label with a 5px gap, so its x depends on the font's measure of
        // the description.
        setting.setButtonLoc(x + 5 + field_146297_k.field_71466_p.func_78256_a(setting.description), row(row));
        setting.buttonColor = buttonColor;
        setting.units = units;
    }

    @Override
    public Properties loadSettingsFile() {
        // Each setting below is overwritten from this table; keys absent from the file fall back
        // as each block describes.
        Properties table = TabbyChatUtils.loadSettingsFromFile(settingsFile);

        // Enum values missing or not matching a constant name become the setting's default.
        visibility.setValue(parseEnum(ChatVisibilityEnum.class, table, visibility));
        background.setValue(parseEnum(ChatBackgroundEnum.class, table, background));
        fadeCurve.setValue(parseEnum(ChatFadeEnum.class, table, fadeCurve));
        tabStyle.setValue(parseEnum(ChatTabStyleEnum.class, table, tabStyle));

        parseNumber(table, padLeft);
        parseNumber(table, padRight);
        parseNumber(table, padTop);
        parseNumber(table, padBottom);
        parseNumber(table, fadeTime);
        parseNumber(table, bgTransparency);
        bgColor.setCleanValue(table.getProperty(bgColor.propertyName));
        bgColor.reset();

        // fall back to the old chatBoxUnfocHeight from advanced.cfg for the closed chat height
        if (table.getProperty(closedHeight.propertyName) == null) {
            Properties legacy = TabbyChatUtils.loadSettingsFromFile(new File(tabbyChatDir, "advanced.cfg"));
            String old = legacy.getProperty("chatBoxUnfocHeight");
            if (old != null) {
                table.setProperty(closedHeight.propertyName, old);
            }
        }
        parseNumber(table, closedHeight);

        // Unlike the enums and sliders, a missing toggle key leaves the current value untouched
        // rather than restoring the default. Boolean.parseBoolean gives true only for "true" in
        // any case, so any other text turns the toggle off.
        String animate = table.getProperty(animations.propertyName);
        if (animate != null) animations.setValue(Boolean.parseBoolean(animate));
        String count = table.getProperty(unreadCount.propertyName);
        if (count != null) unreadCount.setValue(Boolean.parseBoolean(count));
        String compact = table.getProperty(compactMode.propertyName);
        if (compact != null) compactMode.setValue(Boolean.parseBoolean(compact));
        String icons = table.getProperty(itemIcons.propertyName);
        if (icons != null) itemIcons.setValue(Boolean.parseBoolean(icons));
        String faces = table.getProperty(chatFaces.propertyName);
        if (faces != null) chatFaces.setValue(Boolean.parseBoolean(faces));
        String list = table.getProperty(playerList.propertyName);
        if (list != null) playerList.setValue(Boolean.parseBoolean(list));

        return null;
    }

    private static <E extends Enum<E>> Enum<?> parseEnum(Class<E> type, Properties table, TCSettingEnum setting) {
        String found = table.getProperty(setting.propertyName);
        try {
            // Enum.valueOf needs the exact constant name, case included, so "below" fails where
            // "BELOW" matches and falls to the catch.
            return found == null ? setting.getDefault() : Enum.valueOf(type, found);
        }
        catch (IllegalArgumentException e) {
            return setting.getDefault();
        }
    }

    private static void parseNumber(Properties table, TCSettingSlider setting) {
        String found = table.getProperty(setting.propertyName);
        try {
            // Float.valueOf accepts text such as "2.5"; a missing key resets the slider to its
            // default.
            setting.setValue(found == null ? setting.getDefault() : Float.valueOf(found));
        }
        catch (NumberFormatException e) {
            // Logs the bad text, then uses the default rather than keeping the previous value.
            TabbyChatUtils.log.warn("Bad value of " + setting.propertyName + " in look.cfg: " + found);
            setting.setValue(setting.getDefault());
        }
    }

    @Override
    public void saveSettingsFile() {
        // Starts from an empty table, so only the eighteen settings written here end up in
        // look.cfg.
        Properties table = new Properties();
        visibility.saveSelfToProps(table);
        background.saveSelfToProps(table);
        fadeCurve.saveSelfToProps(table);
        tabStyle.saveSelfToProps(table);
        padLeft.saveSelfToProps(table);
        padRight.saveSelfToProps(table);
        padTop.saveSelfToProps(table);
        padBottom.saveSelfToProps(table);
        fadeTime.saveSelfToProps(table);
        closedHeight.saveSelfToProps(table);
        animations.saveSelfToProps(table);
        bgColor.saveSelfToProps(table);
        bgTransparency.saveSelfToProps(table);
        unreadCount.saveSelfToProps(table);
        compactMode.saveSelfToProps(table);
        itemIcons.saveSelfToProps(table);
        chatFaces.saveSelfToProps(table);
        playerList.saveSelfToProps(table);
        TabbyChatUtils.saveProperties(table, settingsFile,
            Pair.of("Created parent dir for tabbychat look settings", "Failed to create parent directory for tabbychat look settings"),
            propertyPrefix);
    }

    public void toggleCompact() {
        // Flips the toggle and writes look.cfg at once, so the change persists without going
        // through the settings screen.
        compactMode.setValue(!compactMode.getValue());
        saveSettingsFile();
    }

    public boolean tabsBelow() {
        // True only when the stored tab style is exactly BELOW; every other style counts as not
        // below.
        return tabStyle.getValue() == ChatTabStyleEnum.BELOW;
    }

    public int backgroundRgb() {
        return TCSettingColor.rgb(bgColor.getValue());
    }

    /** Chat background opacity: the percentage is how much of the background is transparent. */
    public float backgroundAlpha() {
        // Turns the transparency percentage into opacity: the default 42 gives 1 - 0.42 = 0.58,
        // and the clamp keeps the result within 0 to 1 if the value leaves 0–100.
        return Math.max(0f, Math.min(1f, 1f - bgTransparency.getValue() / 100f));
    }

    public int getPadLeft() {
        // Unboxes the slider's Float and truncates toward zero, so 2.7 becomes 2 pixels.
        return (int) (float) padLeft.getValue();
    }

    public int getPadRight() {
        return (int) (float) padRight.getValue();
    }

    public int getPadTop() {
        return (int) (float) padTop.getValue();
    }

    public int getPadBottom() {
        return (int) (float) padBottom.getValue();
    }
}
