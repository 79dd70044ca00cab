/*
 * Two chat background layouts, full and compact, each shown as a translated label looked up from
 * its short key.
 */
package acs.tabbychat.settings;

import net.minecraft.client.resources.I18n;

public enum ChatBackgroundEnum {
    FULL("full"), COMPACT("compact");

    private final String key;

    ChatBackgroundEnum(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return I18n.func_135052_a("settings.look.background." + key);
    }
}
