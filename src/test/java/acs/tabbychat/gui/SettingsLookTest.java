package acs.tabbychat.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import acs.tabbychat.core.TabbyChat;
import acs.tabbychat.settings.ChatVisibilityEnum;

import java.util.Properties;

import org.junit.Test;
import org.lwjgl.input.Mouse;

public class SettingsLookTest extends SettingsScreens {

    @Test
    public void lookPageChangesSavesCancelsAndReadsBack() throws Exception {
        start();
        open("Look");
        TCSettingsLook look = TabbyChat.lookSettings;
        assertSame(look, mc.field_71462_r);
        // Where initDrawableSettings puts them on a 427x240 screen: column 118, rows 14px from 30.
        assertEquals(118, find("Visibility").x);
        assertEquals(31, find("Visibility").y);
        assertEquals(257, find("Compact mode").x);
        assertEquals(171, find("Compact mode").y);

        click(240, 173);                  // the compact box
        click(find("Normal"));            // the visibility button steps on
        // the transparency slider (its button 5px after the label, at 195) dragged to its middle
        Mouse.move(390, (239 - 90) * 2);
        Mouse.press(0);
        tick();
        Mouse.move(235 * 2, (239 - 90) * 2);
        mc.frame();
        Mouse.release(0);
        tick();
        find("50%");
        click(find("Save"));
        assertNull(mc.field_71462_r);
        Properties saved = file("look.cfg");
        assertEquals("true", saved.getProperty("compactMode"));
        assertEquals("ALWAYS", saved.getProperty("visibility"));
        assertEquals("50.0", saved.getProperty("bgTransparency"));
        assertEquals(true, look.compactMode.getValue());

        // Cancel drops the change: saved right after, the file keeps compact on
        open("Look");
        click(240, 173);
        click(find("Cancel"));
        assertEquals(true, look.compactMode.getValue());
        open("Look");
        click(find("Save"));
        assertEquals("true", file("look.cfg").getProperty("compactMode"));

        start();
        assertEquals(true, TabbyChat.lookSettings.compactMode.getValue());
        assertEquals(ChatVisibilityEnum.ALWAYS, TabbyChat.lookSettings.visibility.getValue());
        assertEquals(50f, TabbyChat.lookSettings.bgTransparency.getValue(), 0f);
    }

    @Test
    public void backgroundColourTakesSwatchesAndHexOnly() throws Exception {
        start();
        open("Look");
        TCSettingsLook look = TabbyChat.lookSettings;
        // swatches 8px after the "Colour" label (118 + 36 + 8), 11px apart, row 4 at 72
        click(162 + 11 + 4, 76);
        find("1b1b24");
        click(320, 76);                   // into the box, then to its end
        type(207, '\0');
        type(14, '\b');
        type(14, '\b');
        type(0, '#');
        type(0, 'g');
        // half typed: the last value stands
        assertEquals("000000", look.bgColor.getTempValue());
        type(0, 'F');
        type(0, 'f');
        click(find("Save"));
        assertEquals("1b1bff", look.bgColor.getValue());
        assertEquals("1b1bff", file("look.cfg").getProperty("bgColor"));
    }
}
