package acs.tabbychat.util;

import acs.tabbychat.core.TabbyChat;

/**
 * Timings and easing curves of the chat's animations.
 */
public final class Smooth {

    private static float clamp01(float t)
    {
        return t < 0 ? 0 : t > 1 ? 1 : t;
    }

    // Every duration is multiplied by the scale from the system property finechatty.animScale.
    private static final float SCALE = scale();
    /**
     * Truncates toward zero. For example, base 220 at scale 0.5 gives 110, and base 140 at scale 3
     * gives 420.
     */
    public static int ms(int base) {
        return (int) (base * SCALE);
    }

    /**
     * These are computed at class load from SCALE, which is declared above and so is set first.
     * Moved above SCALE, they would all be 0.
     */
    private static final int SLIDE_MS = ms(220);
    private static final int APPEAR_MS = ms(260);
    private static final int CHANNEL_MS = ms(180);
    private static final int OPEN_MS = ms(220);
    private static final int CLOSE_MS = ms(140);
    private static final int INPUT_MS = ms(220);

    /** From how far the input field flies up into place. */
    private static final float INPUT_DROP = 10f;
    /** At most this much (px) the lines slide at once. */
    private static final float MAX_SLIDE = 40f;

    /** The offset the current slide starts from, in pixels. */
    private static float slideFrom;
    /** The start of the slide, 0 is no slide. */
    private static long slideStart;

    /** The moment when the current channel was shown. */
    private static long channelShown;

    private Smooth()
    {
    }

    /** The multiplier of all durations, property `finechatty.animScale`, kept within 0.1 to 50. */
    private static float scale()
    {
        try
        {
            // A missing property reads as "1". Values out of range are pulled in: 0.01 becomes 0.1
            // and 100 becomes 50.
            return Math.max(0.1F, Math.min(50F,
                Float.parseFloat(System.getProperty("finechatty.animScale", "1"))));
        }
        catch (final NumberFormatException e)
        {
            return 1F;
        }
    }

    /** Are animations on; they are while the settings are not loaded. */
    public static boolean on()
    {
        return TabbyChat.lookSettings == null
            || TabbyChat.lookSettings.animations.getValue();
    }

    public static long now()
    {
        // Milliseconds from nanoTime. These values compare only with each other and do not follow
        // the wall clock.
        return System.nanoTime() / 1_000_000;
    }

    // ---- Curves: t is clamped to [0,1]. ----

    public static float outQuart(float t)
    {
        t = 1f - clamp01(t);
        return 1f - t * t * t * t;
    }

    public static float outCubic(float t)
    {
        t = 1f - clamp01(t);
        return 1f - t * t * t;
    }

    /** Overshoots the target a little and comes back. */
    public static float outBack(float t)
    {
        final float c1 = 1.70158f;
        final float c3 = c1 + 1f;
        t = clamp01(t) - 1f;
        // At t = 0 this is 1 - c3 + c1 = 0, and at t = 1 it is 1. Between those it rises above 1
        // before settling.
        return 1f + c3 * t * t * t + c1 * t * t;
    }

    /** The normalized time [0,1]; a start of 0 or less, or animations off, means the end right away. */
    public static float progress(long since, int durationMs)
    {
        if (!on() || since <= 0L)
        {
            return 1f;
        }
        // Example: a start 110 ms ago with a 220 ms duration gives 0.5.
        return clamp01((float) (now() - since) / durationMs);
    }

    // ---- Animations ----

    /** A message appeared at the lower edge: slide the lines above up by its height. */
    public static void messageAdded(int height)
    {
        if (!on())
        {
            return;
        }
        // Adds to what is left of a running slide, capped. For example, 30 px left plus a 20 px
        // message gives 40, not 50.
        slideFrom = Math.min(slideOffset() + height, MAX_SLIDE);
        slideStart = now();
    }

    /** How many pixels the lines are still below their place; falls to 0. */
    public static float slideOffset()
    {
        // A start of 0 means no slide is running.
        if (slideStart == 0L)
        {
            return 0f;
        }
        if (!on())
        {
            slideStart = 0L;
            return 0f;
        }
        final float t = (float) (now() - slideStart) / SLIDE_MS;
        if (t >= 1f)
        {
            slideStart = 0L;
            return 0f;
        }
        // At t = 0.5, outQuart is 0.9375, so a 40 px slide has 2.5 px left.
        return slideFrom * (1f - outQuart(t));
    }

    /** The appearance of a line shown at the given time, also faded in after a channel switch. */
    public static float appear(long shownAt)
    {
        // Both factors must finish. A line shown long ago still fades in again after a channel
        // switch.
        return outCubic(progress(shownAt, APPEAR_MS)) * outCubic(progress(channelShown, CHANNEL_MS));
    }

    /** The current channel was switched. */
    public static void channelSwitched()
    {
        // 0 when animations are off, which progress() treats as already done.
        channelShown = on() ? now() : 0L;
    }

    /** Opening of the input window [0,1]. */
    public static float openProgress(long openedAt)
    {
        return outCubic(progress(openedAt, OPEN_MS));
    }

    /** Closing of the input window [0,1], shorter than the opening. */
    public static float closeProgress(long closedAt)
    {
        return outCubic(progress(closedAt, CLOSE_MS));
    }

    /** By how many pixels the input field is still away from its place. */
    public static float inputOffset(long openedAt)
    {
        final float t = progress(openedAt, INPUT_MS);
        // outBack goes above 1, so the offset turns negative for a moment and the field passes its
        // place before coming back.
        return t >= 1f ? 0f : INPUT_DROP * (1f - outBack(t));
    }

    /** A small pop in scale, from 0.9 to 1 with an overshoot. */
    public static float popScale(long poppedAt)
    {
        // The overshoot of outBack gives a scale slightly above 1 before it settles at 1.
        return 0.9f + 0.1f * outBack(progress(poppedAt, ms(120)));
    }

    /**
     * Multiplies the alpha of colour by the factor.
     *
     * @param text keep an alpha of at least 4, so that text does not vanish fully.
     */
    public static int fade(int argb, float factor, boolean text)
    {
        if (factor >= 1f)
        {
            return argb;
        }
        // Example: alpha 200 with factor 0.5 gives 100, and a negative factor gives 0.
        int alpha = (int) ((argb >>> 24) * Math.max(0f, factor));
        if (text && alpha < 4)
        {
            alpha = 4;
        }
        // The shift binds tighter than & and |, so this reads as (alpha << 24) | (argb &
        // 0x00FFFFFF).
        return alpha << 24 | argb & 0x00FFFFFF;
    }
}
