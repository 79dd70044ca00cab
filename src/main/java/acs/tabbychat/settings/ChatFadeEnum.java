package acs.tabbychat.settings;

import net.minecraft.client.resources.I18n;

public enum ChatFadeEnum {
    LINEAR("linear"), SINE("sine"), QUAD("quad"), QUART("quart"), CIRC("circ");

    private final String key;

    ChatFadeEnum(String key) {
        this.key = key;
    }

    /**
     * Maps a linear 0→1 progress through the chosen fade curve. Every curve
     * fixes 0 and 1; only the speed distribution along the way changes.
     */
    public double apply(double t) {
        // Expects t in 0..1; QUAD maps 0.5 to 0.25. Above 1, CIRC takes the square root of a
        // negative and returns NaN.
        switch (this) {
        case SINE:
            return 1 - Math.cos(t * Math.PI / 2);
        case QUAD:
            return t * t;
        case QUART:
            return t * t * t * t;
        case CIRC:
            return 1 - Math.sqrt(1 - t * t);
        default:
            return t;
        }
    }

    @Override
    public String toString() {
        return I18n.func_135052_a("settings.look.fade." + key);
    }
}
