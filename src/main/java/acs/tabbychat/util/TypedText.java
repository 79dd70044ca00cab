package acs.tabbychat.util;

import java.lang.reflect.Field;

/**
 * The text that was actually typed in.
 *
 * <p>With lwjgl3ify the typed text is collected in
 * <code>TextFieldHandler.textBuffer</code>; while it handles text input,
 * the text is taken from there instead of the character of the key event.</p>
 */
public final class TypedText {

    private TypedText()
    {
    }

    private static final StringBuilder BUFFER;
    private static final Field DEPTH;

    static
    {
        StringBuilder buffer = null;
        Field depth = null;
        try
        {
            final Class<?> handler = Class.forName("me.eigenraven.lwjgl3ify.client.TextFieldHandler");
            // textBuffer is read as a public field, while textInputDepth is a declared field made
            // accessible.
            buffer = (StringBuilder) handler.getField("textBuffer").get(null);
            depth = handler.getDeclaredField("textInputDepth");
            depth.setAccessible(true);
        }
        catch (final ReflectiveOperationException | LinkageError | RuntimeException e)
        {
            // No lwjgl3ify: the character of the event is used.
            buffer = null;
            depth = null;
        }
        BUFFER = buffer;
        DEPTH = depth;
    }

    /**
     * What text to add for the pressed key.
     *
     * @param c the character of the key event.
     */
    public static String of(char c)
    {
        if (BUFFER != null && textInput())
        {
            final String typed = BUFFER.toString();
            // Emptied on read, so the same typed text is never returned twice. It may hold more
            // than one character.
            BUFFER.setLength(0);
            return typed;
        }
        return String.valueOf(c);
    }

    /** Is <code>TextFieldHandler</code> handling text input right now: only then the buffer holds the typed text. */
    private static boolean textInput()
    {
        try
        {
            // Any failure reading the depth counts as no text input, so the character of the event
            // is used.
            return DEPTH.getInt(null) > 0;
        }
        catch (final IllegalAccessException | RuntimeException e)
        {
            return false;
        }
    }
}
