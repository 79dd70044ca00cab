package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for LWJGL 2's mouse: the host moves, presses and turns it. Positions are display
 * pixels with y from the bottom, as LWJGL gives them; events are queued for the game's tick.
 */
public class Mouse {
    private static int x, y;
    private static final boolean[] down = new boolean[3];
    private static final Deque<int[]> events = new ArrayDeque<>();
    // x, y, button (-1 for motion), state (1 down), wheel
    private static int[] event = {0, 0, -1, 0, 0};

    /** A click: down and up at that point. */
    public static void click(int x, int y, int button) {
        move(x, y);
        events.add(new int[] {x, y, button, 1, 0});
        events.add(new int[] {x, y, button, 0, 0});
    }

    public static void move(int x, int y) {
        Mouse.x = x;
        Mouse.y = y;
        events.add(new int[] {x, y, -1, 0, 0});
    }

    public static void press(int button) {
        down[button] = true;
        events.add(new int[] {x, y, button, 1, 0});
    }

    public static void release(int button) {
        down[button] = false;
        events.add(new int[] {x, y, button, 0, 0});
    }

    public static void wheel(int dWheel) {
        events.add(new int[] {x, y, -1, 0, dWheel});
    }

    public static int getX() {
        return x;
    }

    public static int getY() {
        return y;
    }

    public static boolean isButtonDown(int button) {
        return button >= 0 && button < down.length && down[button];
    }

    public static boolean next() {
        if (events.isEmpty()) {
            return false;
        }
        event = events.poll();
        return true;
    }

    public static int getEventX() {
        return event[0];
    }

    public static int getEventY() {
        return event[1];
    }

    public static int getEventButton() {
        return event[2];
    }

    public static boolean getEventButtonState() {
        return event[3] != 0;
    }

    public static int getEventDWheel() {
        return event[4];
    }
}
