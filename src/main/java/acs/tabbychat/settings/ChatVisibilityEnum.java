/*
 * Three chat visibility modes, each shown as a translated label found by appending its short key
 * to the visibility settings prefix.
 */
package acs.tabbychat.settings;

import net.minecraft.client.resources.I18n;

public enum ChatVisibilityEnum {
    NORMAL("normal"), ALWAYS("always"), OPEN_ONLY("openonly");

    private final String key;

    ChatVisibilityEnum(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return I18n.func_135052_a("settings.look.visibility." + key);
    }
}
