/*
 * Detects chat messages that mention the player and plays an alert sound, with a cooldown between
 * sounds. It keeps the alert sound and highlight colour in two copies: the settings screen edits
 * only the temp values, storeTempVars commits them and resetTempVars discards them. The highlight
 * colour is chosen in a ChatPalette popup that, while open, takes clicks, drags, releases and
 * Escape ahead of the screen. isMention caches a regex compiled for the current player name and
 * calls ring, which enforces the cooldown. loadSettingsFile and saveSettingsFile move the toggles,
 * cooldown, sound name and colour to and from mention.cfg.
 */
package acs.tabbychat.gui;

import acs.tabbychat.core.TabbyChat;
import acs.tabbychat.settings.TCSettingBool;
import acs.tabbychat.settings.TCSettingSlider;
import acs.tabbychat.util.ChatComponentUtils;
import acs.tabbychat.util.ChatTags;
import acs.tabbychat.util.TabbyChatUtils;

import java.io.File;
import java.util.Properties;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.input.Keyboard;

/**
 * Highlighting and sound alerts for messages that mention the player.
 * A message is a mention when its text contains {@code @name} (case-insensitive)
 * or when it quotes the player.
 */
public class TCSettingsMention extends TCSettingsGUI {

    /**
     * Control ids in the 96xx block; the two button ids are matched by hand in func_146284_a.
     */
    private static final int ENABLE_ID = 9601;
    private static final int HIGHLIGHT_ID = 9602;
    private static final int SOUND_ID = 9603;
    private static final int COOLDOWN_ID = 9604;
    private static final int PICK_SOUND_ID = 9605;
    private static final int PICK_COLOR_ID = 9606;

    /** Width of the button showing the current highlight colour. */
    private static final int COLOR_BUTTON_WIDTH = 40;

    /**
     * Stored outside the setting objects, under these raw keys, as six hex digits.
     */
    private static final String COLOR_PROPERTY = "highlightColor";
    private static final int DEFAULT_COLOR = 0xFFC832;

    /** Width of the sound-picking button. */
    private static final int SOUND_BUTTON_WIDTH = 230;

    private static final String SOUND_PROPERTY = "soundName";
    private static final String DEFAULT_SOUND = "random.orb";

    public TCSettingBool enable;
    public TCSettingBool highlight;
    public TCSettingBool sound;
    public TCSettingSlider cooldown;

    private final PrefsButton pickSound;
    private final PrefsButton pickColor;

    /**
     * The committed colour returned by getColor and saved to file.
     */
    private int color = DEFAULT_COLOR;
    /** The value the palette works on; committed to {@code color} on save. */
    private int tempColor = DEFAULT_COLOR;
    private ChatPalette palette;

    private String soundName = DEFAULT_SOUND;
    /** The name picked but not yet committed to {@code soundName}. */
    private String tempSound = DEFAULT_SOUND;

    /**
     * Cache key for pattern: isMention recompiles only when the player's name differs from this
     * value.
     */
    private String patternFor; // the name pattern was built for - rebuilt if it ever changes
    private Pattern pattern;

    /** Time of the last alert sound, in milliseconds. */
    private long lastSound = 0;

    public TCSettingsMention(TabbyChat _tc) {
        super(_tc);

        propertyPrefix = "settings.mention";

        enable = new TCSettingBool(true, "enable", propertyPrefix, ENABLE_ID);
        highlight = new TCSettingBool(true, "highlight", propertyPrefix, HIGHLIGHT_ID);
        sound = new TCSettingBool(true, "sound", propertyPrefix, SOUND_ID);
        cooldown = new TCSettingSlider(10.0F, "cooldown", propertyPrefix, COOLDOWN_ID, 0.0F, 120.0F);

        // Created at the origin; initDrawableSettings moves them on each layout.
        pickSound = new PrefsButton(PICK_SOUND_ID, 0, 0, SOUND_BUTTON_WIDTH, 14, "");
        pickColor = new PrefsButton(PICK_COLOR_ID, 0, 0, COLOR_BUTTON_WIDTH, 11, "");

        name = I18n.func_135052_a(propertyPrefix + ".name", new Object[0]);
        settingsFile = new File(tabbyChatDir, "mention.cfg");
        bgcolor = 0x66A03030;

        defineDrawableSettings();
    }

    @Override
    public void defineDrawableSettings() {
        field_146292_n.add(enable);
        field_146292_n.add(highlight);
        field_146292_n.add(sound);
        field_146292_n.add(cooldown);
        field_146292_n.add(pickSound);
        field_146292_n.add(pickColor);
    }

    @Override
    public void initDrawableSettings() {
        int col1x = (field_146294_l - 300) / 2 + 55;
        int buttonColor = (bgcolor & 0x00FFFFFF) - 0x01000000;
        int row = 1;

        // Toggles take rows 1 to 3, each with its label 19px right of the button.
        for (TCSettingBool setting : new TCSettingBool[]{enable, highlight, sound}) {
            setting.setButtonLoc(col1x, rowY(row++));
            setting.setLabelLoc(col1x + 19);
            setting.buttonColor = buttonColor;
        }

        cooldown.setLabelLoc(col1x);
        // Slider sits 5px past its label on row 4; row is post-incremented, leaving 5 for the
        // sound button.
        cooldown.setButtonLoc(col1x + 5 + field_146297_k.field_71466_p.func_78256_a(cooldown.description), rowY(row++));
        cooldown.buttonColor = buttonColor;
        cooldown.units = I18n.func_135052_a(propertyPrefix + ".seconds", new Object[0]);

        pickSound.field_146128_h = col1x;
        pickSound.field_146129_i = rowY(row);
        // The panel colour arrives with alpha 0xFF, so this mask leaves the sound button's alpha
        // at 0x88.
        pickSound.bgcolor = buttonColor & 0x88FFFFFF;
        // The button text is formatted with the uncommitted sound name, so after a pick the new
        // name shows before it is stored.
        pickSound.field_146126_j = I18n.func_135052_a(propertyPrefix + ".pick", new Object[]{tempSound});

        // The colour button sits on row 6, 5px past the colour label's width.
        pickColor.field_146128_h = col1x + 5 + field_146297_k.field_71466_p.func_78256_a(I18n.func_135052_a(propertyPrefix + ".color", new Object[0]));
        pickColor.field_146129_i = rowY(row + 1);
        pickColor.bgcolor = 0xFF000000 | tempColor;

        // A layout pass closes any open palette.
        palette = null;
    }

    @Override
    public void func_73863_a(int x, int y, float f) {
        super.func_73863_a(x, y, f);

        int col1x = (field_146294_l - 300) / 2 + 55;
        // The colour label is drawn by hand, 2px below the button's top, using the same col1x
        // formula as initDrawableSettings.
        func_73731_b(field_146297_k.field_71466_p, I18n.func_135052_a(propertyPrefix + ".color", new Object[0]), col1x, pickColor.field_146129_i + 2, 0xFFFFFF);

        if (palette != null) {
            // Drawn after the rest of the screen so the popup appears on top.
            palette.draw(x, y, field_146297_k.field_71466_p, I18n.func_135052_a("gui.done", new Object[0]));
        }
    }

    // while the palette is open it takes clicks over it; a click elsewhere closes it

    @Override
    public void func_73864_a(int x, int y, int button) {
        if (palette != null) {
            if (palette.isOver(x, y)) {
                palette.mousePressed(x, y);
                return;
            }
            // A click elsewhere still falls through to super, so it can press another control in
            // the same click.
            palette = null;
        }
        super.func_73864_a(x, y, button);
    }

    @Override
    protected void func_146273_a(int x, int y, int button, long time) {
        if (palette != null) {
            // Drags only reach the palette; without one open they are ignored here.
            palette.mouseDragged(x, y);
        }
    }

    @Override
    protected void func_146286_b(int x, int y, int button) {
        // A negative button value is not passed to the palette as a release.
        if (palette != null && button >= 0) {
            palette.mouseReleased();
        }
        super.func_146286_b(x, y, button);
    }

    @Override
    public void func_73869_a(char c, int key) {
        if (palette != null && key == Keyboard.KEY_ESCAPE) {
            // Escape closes only the palette; returning early keeps super from handling the key.
            palette = null;
            return;
        }
        super.func_73869_a(c, key);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void func_146284_a(GuiButton button) {
        if (button.field_146127_k == PICK_SOUND_ID) {
            field_146297_k.func_147108_a(new GuiSoundPicker(this));
        }
        else if (button.field_146127_k == PICK_COLOR_ID) {
            // Anchors the palette just above the colour button and passes the screen width. The
            // callback updates only tempColor and the button swatch, then closes the popup, so
            // nothing is committed until storeTempVars.
            palette = new ChatPalette(button.field_146128_h, button.field_146129_i - 2, field_146294_l, rgb -> {
                tempColor = rgb;
                pickColor.bgcolor = 0xFF000000 | rgb;
                palette = null;
            }, tempColor);
        }
        else {
            super.func_146284_a(button);
        }
    }

    @Override
    public void storeTempVars() {
        super.storeTempVars();
        // Commits the picked sound and colour alongside the settings the superclass stores.
        soundName = tempSound;
        color = tempColor;
    }

    @Override
    public void resetTempVars() {
        super.resetTempVars();
        // Throws away uncommitted picks by copying the committed values back.
        tempSound = soundName;
        tempColor = color;
    }

    /** The sound picked but not yet stored. */
    String getPickedSound() {
        return tempSound;
    }

    void pickSound(String name) {
        // Changes only the uncommitted name; soundName, and so ring, keep the old sound until
        // storeTempVars.
        tempSound = name;
    }

    /**
     * Whether the message mentions the player, by {@code @name} or by quoting the player;
     * rings the alert as a side effect. The player's own messages never count.
     */
    public boolean isMention(IChatComponent message, String quotedOwner) {
        // Returns false when mentions are off or there is no player. A message whose owner matches
        // the player's name, ignoring case, is the player's own and never counts.
        if (!enable.getValue() || field_146297_k.field_71439_g == null) return false;
        String me = field_146297_k.field_71439_g.func_70005_c_();
        if (me.equalsIgnoreCase(ChatComponentUtils.findOwner(message))) return false;
        if (!me.equals(patternFor)) {
            patternFor = me;
            // Pattern.quote makes the name literal. For "Steve" the pattern matches "hi @steve!"
            // but not "mail@steve" (no space before @) or "@steven" (word character after).
            pattern = Pattern.compile("(^|\\s)@" + Pattern.quote(me) + "($|\\W)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        }

        // Colour codes and chat tags are removed first, so formatting inside "@name" does not stop
        // a match.
        String text = ChatTags.strip(EnumChatFormatting.func_110646_a(message.func_150260_c()));
        // Quoting the player counts even when the text has no @name.
        if (!me.equalsIgnoreCase(quotedOwner) && !pattern.matcher(text).find()) return false;

        ring();
        return true;
    }

    private void ring() {
        long now = System.currentTimeMillis();
        // Cooldown seconds become milliseconds: with 10, an alert at t rings and one at t + 4000
        // ms is silent. A silent alert leaves lastSound unchanged, so the next sound is possible
        // again at t + 10000 ms; a cooldown of 0 never blocks.
        if (!sound.getValue() || (now - lastSound < cooldown.getValue() * 1000 )) {
            return;
        }
        lastSound = now;
        play(soundName);
    }

    void play(String name) {
        // Does nothing when no player exists.
        if (field_146297_k.field_71439_g != null) {
            field_146297_k.field_71439_g.func_85030_a(name, 1F, 1F);
        }
    }

    @Override
    public Properties loadSettingsFile() {
        Properties table = TabbyChatUtils.loadSettingsFromFile(settingsFile);

        // loadBool resets a missing toggle to its default, and any text other than "true" (any
        // case) reads as false.
        loadBool(table, enable);
        loadBool(table, highlight);
        loadBool(table, sound);

        String seconds = table.getProperty(cooldown.propertyName);
        try {
            cooldown.setValue(seconds == null ? cooldown.getDefault() : Float.valueOf(seconds));
        }
        catch (NumberFormatException e) {
            // A malformed cooldown silently becomes the default.
            cooldown.setValue(cooldown.getDefault());
        }

        soundName = table.getProperty(SOUND_PROPERTY, DEFAULT_SOUND);
        // Temp copies are reset to the loaded values so the screen starts without stale picks.
        tempSound = soundName;
        try {
            // Parses hex text and keeps the low 24 bits: "ffc832" gives 0xFFC832 and "1123456"
            // gives 0x123456. Text too large for an int, such as "ff123456", throws and the
            // default is used.
            color = Integer.parseInt(table.getProperty(COLOR_PROPERTY, Integer.toHexString(DEFAULT_COLOR)), 16) & 0xFFFFFF;
        }
        catch (NumberFormatException e) {
            color = DEFAULT_COLOR;
        }
        tempColor = color;

        return null;
    }

    private static void loadBool(Properties table, TCSettingBool setting) {
        String value = table.getProperty(setting.propertyName);
        setting.setValue(value == null ? setting.getDefault() : Boolean.valueOf(value));
    }

    @Override
    public void saveSettingsFile() {
        Properties table = new Properties();
        enable.saveSelfToProps(table);
        highlight.saveSelfToProps(table);
        sound.saveSelfToProps(table);
        cooldown.saveSelfToProps(table);
        table.put(SOUND_PROPERTY, soundName);
        // Always six lowercase digits (0x00A0FF becomes "00a0ff"), which the radix-16 parse in
        // loadSettingsFile reads back.
        table.put(COLOR_PROPERTY, String.format("%06x", color));
        TabbyChatUtils.saveProperties(table, settingsFile,
            Pair.of("Created parent dir for tabbychat mention settings", "Failed to create parent directory for tabbychat mention settings"),
            propertyPrefix);
    }
}
