package me.eigenraven.lwjgl3ify.client;

/**
 * Stand-in for lwjgl3ify's TextFieldHandler, for the tests: the text typed while text input is
 * on (textInputDepth above 0) collects in textBuffer.
 */
public class TextFieldHandler {
    public static StringBuilder textBuffer = new StringBuilder();
    private static int textInputDepth;

    /** What the real one does around a focused text field. */
    public static void textInput(boolean on) {
        textInputDepth += on ? 1 : -1;
    }
}
