/*
 * Two tab placements, below and header, each shown as the translation of its key appended to a
 * fixed settings prefix.
 */
package acs.tabbychat.settings;

import net.minecraft.client.resources.I18n;

public enum ChatTabStyleEnum {
    BELOW("below"), HEADER("header");

    private final String key;

    ChatTabStyleEnum(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return I18n.func_135052_a("settings.look.tabstyle." + key);
    }
}
