package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for LWJGL 2's keyboard: there is no keyboard here. The host presses keys (queued
 * events, read by the game's tick) and holds them (the live state).
 */
public class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_TAB = 15;
    public static final int KEY_T = 20;
    public static final int KEY_RETURN = 28;
    public static final int KEY_H = 35;
    public static final int KEY_LSHIFT = 42;
    public static final int KEY_NUMPADENTER = 156;
    public static final int KEY_UP = 200;
    public static final int KEY_DOWN = 208;

    private static final Set<Integer> held = new HashSet<>();
    private static final Deque<Object[]> events = new ArrayDeque<>();
    private static Object[] event = {0, '\0', false};

    /** Queues a key-down event with its character, and the key-up after it. */
    public static void press(int key, char c) {
        events.add(new Object[] {key, c, true});
        events.add(new Object[] {key, '\0', false});
    }

    /** Sets the live state of a key (Shift, Ctrl, ...), as a finger holding it. */
    public static void hold(int key, boolean down) {
        if (down) {
            held.add(key);
        } else {
            held.remove(key);
        }
    }

    public static boolean isKeyDown(int key) {
        return held.contains(key);
    }

    public static boolean next() {
        if (events.isEmpty()) {
            return false;
        }
        event = events.poll();
        return true;
    }

    public static int getEventKey() {
        return (Integer) event[0];
    }

    public static char getEventCharacter() {
        return (Character) event[1];
    }

    public static boolean getEventKeyState() {
        return (Boolean) event[2];
    }

    /** Key repeat comes from a held physical key; here only the host makes events. */
    public static void enableRepeatEvents(boolean enable) {
    }
}
