package acs.tabbychat.gui;

import static org.junit.Assert.assertEquals;

import acs.tabbychat.core.TabbyChat;
import acs.tabbychat.settings.ChatVisibilityEnum;

import org.junit.Test;

public class SettingsRulesTest extends SettingsScreens {

    @Test
    public void badOrMissingValuesFallBack() throws Exception {
        write("look.cfg", "padLeft=wide\nvisibility=SOMETIMES\nbgColor= #1B1B24\n");
        write("advanced.cfg", "chatBoxUnfocHeight=80\ntextIgnoreOpacity=yes\n");
        write("mention.cfg", "cooldown=soon\n");
        start();
        TCSettingsLook look = TabbyChat.lookSettings;
        assertEquals(2f, look.padLeft.getValue(), 0f);
        assertEquals(ChatVisibilityEnum.NORMAL, look.visibility.getValue());
        assertEquals(80f, look.closedHeight.getValue(), 0f);
        assertEquals("1b1b24", look.bgColor.getValue());
        assertEquals(false, TabbyChat.advancedSettings.textIgnoreOpacity.getValue());
        assertEquals("500", TabbyChat.advancedSettings.multiChatDelay.getValue());
        assertEquals(10f, TabbyChat.mentionSettings.cooldown.getValue(), 0f);
        // a colour that is no six-digit hex gives the default
        look.bgColor.setCleanValue("12345");
        assertEquals("000000", look.bgColor.getValue());
    }

    @Test
    public void slidersKeepTheirBoundsAndEditsWaitForSave() throws Exception {
        start();
        open("Look");
        TCSettingsLook look = TabbyChat.lookSettings;
        // closed height, 20 to 100: its button after the "Closed height" label, 201 to 281, row 6
        click(201, 104);
        assertEquals(20f, look.closedHeight.getTempValue(), 0f);
        assertEquals(50f, look.closedHeight.getValue(), 0f);
        click(280, 104);
        assertEquals(100f, look.closedHeight.getTempValue(), 0f);
        click(240, 173);                          // compact on

        // the edits of both pages wait for Save, which stores them all
        click(find("Advanced"));
        click(280, 48);                           // the delay box: the cursor goes before "500"
        type(0, '7');
        assertEquals("500", TabbyChat.advancedSettings.multiChatDelay.getValue());
        click(find("Save"));
        assertEquals(100f, look.closedHeight.getValue(), 0f);
        assertEquals(true, look.compactMode.getValue());
        assertEquals("7500", TabbyChat.advancedSettings.multiChatDelay.getValue());
        assertEquals("7500", file("advanced.cfg").getProperty("multiChatDelay"));

        // Escape drops the edits as Cancel does
        open("Advanced");
        click(280, 48);
        type(0, '1');
        type(1, '\0');
        assertEquals("7500", TabbyChat.advancedSettings.multiChatDelay.getTempValue());
    }
}
