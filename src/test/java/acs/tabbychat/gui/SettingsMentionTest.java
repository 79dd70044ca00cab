package acs.tabbychat.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import acs.tabbychat.core.TabbyChat;

import java.util.Properties;

import net.minecraft.client.resources.I18n;

import org.junit.Test;
import org.lwjgl.input.Mouse;

public class SettingsMentionTest extends SettingsScreens {

    @Test
    public void mentionPagePicksSoundAndColourAndSaves() throws Exception {
        start();
        open("Mention");
        TCSettingsMention mention = TabbyChat.mentionSettings;
        click(120, 47);                       // highlight off (row 2)
        click(268, 76);                       // the cooldown slider's right end (row 4)

        click(find("Sound: random.orb"));
        assertTrue(mc.field_71462_r instanceof GuiSoundPicker);
        type(0, 'p');                         // narrows the list to the names with a p
        find("note.pling");
        assertFalse(shown("random.orb"));
        click(find("random.pop"));
        assertEquals("random.pop", mc.func_147118_V().played.get(0));
        click(find(I18n.func_135052_a("gui.done")));
        assertSame(mention, mc.field_71462_r);
        find("Sound: random.pop");

        // the colour button (after its label, row 6) opens the palette above it: square at
        // 223..286 x 15..78, hue bar at 290, Done at 238..301 x 82..93
        click(221, 103);
        Mouse.move(230 * 2, (239 - 40) * 2);
        Mouse.press(0);
        tick();
        Mouse.move(286 * 2, (239 - 15) * 2);  // dragged to the top right: full colour
        tick();
        Mouse.release(0);
        tick();
        click(292, 15);                       // the top of the bar: red
        type(1, '\0');                        // Escape closes only the palette
        assertSame(mention, mc.field_71462_r);
        click(221, 103);
        click(286, 15);
        click(292, 15);
        click(250, 88);
        click(find("Save"));
        Properties saved = file("mention.cfg");
        assertEquals("false", saved.getProperty("highlight"));
        assertEquals("120.0", saved.getProperty("cooldown"));
        assertEquals("random.pop", saved.getProperty("soundName"));
        assertEquals("ff0000", saved.getProperty("highlightColor"));
        assertEquals(0xFF0000, mention.getColor());

        // Cancel drops the picks
        open("Mention");
        click(find("Sound: random.pop"));
        click(find("note.harp"));
        click(find(I18n.func_135052_a("gui.done")));
        click(221, 103);
        click(240, 78);                       // bottom of the square: black
        click(250, 88);
        click(find("Cancel"));
        assertEquals("random.pop", mention.getPickedSound());
        assertEquals(0xFF0000, mention.getColor());
    }

    @Test
    public void soundListScrollsByWheelAndBar() {
        start();
        open("Mention");
        click(find("Sound: random.orb"));
        // 18 names in 16 rows: the wheel goes to the end, and the top row is the third name
        Mouse.wheel(-1);
        tick();
        assertFalse(shown("note.bass"));
        click(150, 40);
        assertEquals("note.pling", TabbyChat.mentionSettings.getPickedSound());
        // the bar at 337..342: a press above the thumb pages up, a drag of the thumb goes down
        click(340, 40);
        find("note.bass");
        Mouse.move(680, (239 - 100) * 2);
        Mouse.press(0);
        tick();
        Mouse.move(680, (239 - 120) * 2);
        tick();
        Mouse.release(0);
        tick();
        assertFalse(shown("note.bass"));
    }
}
