package acs.tabbychat.util;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Chat line styling kept as inline tag characters in the private use area: 12-bit color tags,
 * a color terminator, the quoted reply triplet, icon marks (item, recipe and head) followed by
 * their room of spaces, and numbered link tags with their terminator.
 * </p>
 *
 * <p>
 * {@link #tidy} drops leading tags in front of a '/', so a tagged command line is still sent as
 * a command.
 * </p>
 */
public final class ChatTags
{
    /* ----- Color tags ----- */

    /** First tag character (Yay, private use). */
    private static final char COLOR_FIRST = '\uE000';

    /** Final color tag character, inclusive. */
    private static final char COLOR_LAST = '\uEFFF';

    /** Terminates a color run. */
    public static final char COLOR_END = COLOR_LAST + 1;

    /* ----- Quoted reply triplet ----- */
    /** Marks the beginning of a quoted reply. */
    public static final char REPLY_START = COLOR_END + 1;

    /**
     * Marks the middle of a reply tag, divider between the originating user's nick and the message
     * being replied to.
     */
    public static final char REPLY_MIDDLE = COLOR_END + 2;

    /** Marks the very end of a replied-to message. */
    public static final char REPLY_END = COLOR_END + 3;

    /* ----- Icon tags ----- */

    /** Marks the position of an item icon and of a recipe icon in a chat line. */
    public static final char ITEM_ICON = REPLY_END + 1, RECIPE_ICON = REPLY_END + 2;

    /** The default room for an item or recipe icon: the icon mark followed by three spaces. */
    public static final String ITEM_ROOM = ITEM_ICON + "   ", RECIPE_ROOM = RECIPE_ICON + "   ";

    /** Pixel size of an item icon, live-updatable. */
    private static volatile int itemIconSize = 10;
    /** The tag char-sequence for a line's icon - ITEM_ICON followed by enough spaces to 'cover' the icon. */
    private static volatile String itemRoom = ITEM_ICON + "   ";

    /** Marks the position of a head icon in a chat line. */
    public static final char HEAD_ICON = RECIPE_ICON + 1;

    /** The room for a head icon: the icon mark followed by three spaces. */
    public static final String HEAD_ROOM = HEAD_ICON + "   ";

    /** Length of the default icon rooms. */
    public static final int ROOM_LENGTH = 4;

    /** Current tag room length; at least {@link #ROOM_LENGTH}, longer for bigger item icons. */
    public static int roomLength() { return Math.max(ROOM_LENGTH, itemRoom.length()); }

    /**
     * Resizes the item icon to the given pixel size, clamped to 8-16, and rebuilds the item room
     * with enough spaces to go across the icon.
     */
    public static void setItemIconSize(int size)
    {
        // Sizes are clamped to 8-16 before the room is built, so the room never exceeds six chars.
        final int side = Math.max(8, Math.min(16, size));

        final StringBuilder room = new StringBuilder().append(ITEM_ICON);
        // Spaces after the mark are max(3, (side + 5) / 4): sides 8 and 10 give 3 (room length 4),
        // 12 gives 4, and 16 gives 5 (room length 6).
        for(int i = Math.max(ROOM_LENGTH - 1, (side + 2 + 3) / 4); i > 0; --i)
            room.append(' ');
        itemRoom = room.toString();
        itemIconSize = side;
    }

    /** Current item icon pixel size. */
    public static int itemIconSize() { return itemIconSize; }

    /** Current item room tag-string. */
    public static String itemRoom() { return itemRoom; }

    /** How many pixels the item icon exceeds the default size of 10. */
    public static int itemIconReach() { return Math.max(0, itemIconSize - 10); }

    private ChatTags() { }

    /**
     * Map a full 24-bit color to a tag. The color is down-resolved into 12 bits (the 4 most
     * significant bits per channel).
     */
    public static char colorTag(int rgb)
    {
        return (char) (COLOR_FIRST + ((rgb >> 12 & 0xF00) | (rgb >> 8 & 0x0F0) | (rgb >> 4 & 0x00F)));
    }

    /** Test a char for being a color tag. */
    public static boolean isColor(char c) { return c >= COLOR_FIRST && c <= COLOR_LAST; }

    /** Obtain the 24 bit up-sample of a color-tag. */
    public static int tagColor(char tag)
    {
        final int c = tag - COLOR_FIRST;
        return ((c >> 8 & 0xF) * 0x110000) | ((c >> 4 & 0xF) * 0x1100) | ((c & 0xF) * 0x11);
    }

    /** First link tag character. */
    public static final char LINK_FIRST = '\uF100';

    /** Final link tag character, inclusive. */
    public static final char LINK_LAST = LINK_FIRST + 0xFF;

    /** Terminates a link run. */
    public static final char LINK_END = COLOR_END + 7;

    /** Color of link text. */
    public static final int LINK_RGB = 0x88DDFF;

    /**
     * Every char from COLOR_FIRST through LINK_LAST counts as a tag, including the unnamed chars
     * between LINK_END and LINK_FIRST.
     */
    private static final char LAST_TAG = LINK_LAST;

    /** Test a char for being any tag. */
    public static boolean isTag(char c) { return c >= COLOR_FIRST && c <= LAST_TAG; }

    /** Test a char for being an icon mark. */
    public static boolean isMark(char c) { return c == ITEM_ICON || c == RECIPE_ICON || c == HEAD_ICON; }

    /** Test a char for being a link tag. */
    public static boolean isLink(char c) { return c >= LINK_FIRST && c <= LINK_LAST; }

    /**
     * Creates a link char.
     * @param number - the link's number; only its lowest 8 bits are used.
     */
    public static char linkTag(int number) { return (char) (LINK_FIRST + (number & 0xFF)); }

    /** Check if a chat line contains any tag characters. */
    public static boolean hasTags(final String text)
    {
        for(int i = 0; i < text.length(); ++i)
            if(isTag(text.charAt(i)))
                return true;

        return false;
    }

    /** Check if text contains any link segments. */
    public static boolean hasLinks(final String text)
    {
        for(int i = 0; i < text.length(); ++i)
            if(isLink(text.charAt(i)))
                return true;
        return false;
    }

    /**
     * Removes every tag character (the link-end marker included) while preserving the ordinary
     * symbols in between.
     */
    public static String strip(String text)
    {
        if(text == null || !hasTags(text))
            return text;

        /* remove the icon rooms first so their filler spaces go along with the marks. */
        final StringBuilder buffer = new StringBuilder(text.length());
        // The current item room is replaced before ITEM_ROOM because it can be longer; the other
        // order would leave its extra spaces behind.
        text = text.replace(itemRoom, "").replace(ITEM_ROOM, "").replace(RECIPE_ROOM, "").replace(HEAD_ROOM, "");
        for(int i = 0; i < text.length(); ++i)
        {
            if(!ChatTags.isTag(text.charAt(i))) buffer.append(text.charAt(i));
        }
        return buffer.toString();
    }

    /** Builds the reply tag wrapping the quoted user and message. */
    public static String quote(final String user, final String message)
    {
        return REPLY_START + user + REPLY_MIDDLE + message + REPLY_END;
    }

    /**
     * <p>
     * Removes the first encountered reply-quote tag complex from a string.
     * </p>
     * @return text
     */
    public static String withoutQuote(final String text)
    {
        final int start = text.indexOf(REPLY_START), end = text.indexOf(REPLY_END);

        // Uses the first start and the first end; when the end comes before the start, nothing is
        // removed.
        return start < 0 || end < start ? text : text.substring(0, start) + text.substring(end + 1);
    }

    /**
     * Scans a chat line for its final color tag; 0 if the color was terminated, prev if there is none.
     */
    public static char lastColor(String text, char prev)
    {
        for(int i = text.length() - 1; i >= 0; --i)
        {
            final char c = text.charAt(i);
            // A terminator after the last color tag means no color is active, reported as 0.
            if(c == COLOR_END) return 0;
            if(isColor(c)) return c;
        }
        return prev;
    }

    /** Locate the link which includes index, or -1. */
    public static int linkStart(String text, int index)
    {
        // An index past the end is clamped to the last char; empty text returns -1.
        for(int i = Math.min(index, text.length() - 1); i >= 0; --i)
        {
            final char c = text.charAt(i);
            if(isLink(c)) return i;
            /* link-end tag to the left of the index means the index is outside whatever link came
             * before it. */
            if(c == LINK_END && i < index) return -1;
        }
        return -1;
    }

    /** Exclusive end of a link starting at the given link tag. */
    public static int linkEnd(String text, int start)
    {
        final int end = text.indexOf(LINK_END, start + 1);
        // An unterminated link runs to the end of the text.
        return end < 0 ? text.length() : end + 1;
    }

    /**
     * Cleans up the tags of an outgoing line:
     * <ol>
     * <li>drops broken or empty links and stray link-end tags,</li>
     * <li>drops leading tags in front of a '/', so commands stay commands,</li>
     * <li>drops color tags that are redundant or not followed by text.</li>
     * </ol>
     */
    public static String tidy(String text)
    {
        if(!hasTags(text)) return text;

        text = tidyLinks(text);

        int i = 0;
        while(i < text.length() && isTag(text.charAt(i))) ++i;
        if(i < text.length() && text.charAt(i) == '/') text = text.substring(i);
        final StringBuilder tidy = new StringBuilder(text.length());

        char color = 0;
        for(i = 0; i < text.length(); ++i)
        {
            final char c = text.charAt(i);
            if(!isColor(c) && c != COLOR_END) tidy.append(c);
            else
            {
                final boolean eos = i + 1 == text.length();
                // A color tag or terminator at the end, or followed directly by another one, is
                // overridden and is dropped.
                if(eos || isColor(text.charAt(i + 1)) || text.charAt(i + 1) == COLOR_END) continue;

                // The tag is skipped when it repeats the color last emitted, or when it terminates
                // with no color open.
                if(c == COLOR_END ? color == 0 : c == color) {}
                else
                {
                    tidy.append(c);
                    color =  c == COLOR_END ? 0 : c;
                }
            }
        }

        return tidy.toString();
    }

    /**
     * Drops link tags that are unterminated or wrap no visible text, and stray link-end tags; the
     * order of the remaining tags and text is kept.
     */
    private static String tidyLinks(String text)
    {
        final StringBuilder tidy = new StringBuilder(text.length());
        for(int i = 0; i < text.length();)
        {
            final char c = text.charAt(i);
            if(c == LINK_END) ++i; // closing tag without a link
            else if(!isLink(c))
            {
                tidy.append(c);
                ++i;
            }
            else
            {
                final int end = text.indexOf(LINK_END, i + 1);
                int next = i + 1;
                while(next < text.length() && !isLink(text.charAt(next))) ++next;
                // A link is kept only when its LINK_END comes before the next link tag. Otherwise
                // only the tag is dropped, its text stays, and its later LINK_END is dropped as a
                // stray.
                if(end >= 0 && end <= next)
                {
                    // A link whose text is blank once tags are stripped is dropped together with
                    // its tags.
                    if(!strip(text.substring(i + 1, end)).trim().isEmpty()) tidy.append(text, i, end + 1);
                    i = end + 1;
                }
                else ++i;
            }
        }
        return tidy.toString();
    }

    /**
     * Splits a chat line into its uniformly-styled pieces. Icon marks ride along as
     * {@link Segment#mark}.
     * @return null when the line holds no color/icon/link tag at all.
     */
    public static List<Segment> segments(final String text)
    {
        int i = 0;
        char c = 0;

        /* escape condition */
        boolean stop = false;
        for(; i < text.length() && !stop; ++i)
            stop = isColor(c = text.charAt(i)) || isMark(c) || isLink(c) || c == LINK_END;
        // Reply tags alone do not count, so a line holding only a quote yields null.
        if(!stop) return null;

        final List<Segment> result = new ArrayList<>();
        final StringBuilder piece = new StringBuilder(), fmt = new StringBuilder();
        /* the current §-color, re-applied at the start of every piece without a tag color. */
        String color = "";
        int rgb = -1;
        char mark = 0;

        for(int j = 0; j < text.length(); ++j)
        {
            c = text.charAt(j);
            if(isColor(c) || c == COLOR_END || isLink(c) || c == LINK_END)
            {
                mark = flush(result, piece, rgb, mark);
                // Link tags color their text LINK_RGB; either terminator goes back to no tag
                // color.
                rgb = c == COLOR_END || c == LINK_END ? -1 : isLink(c) ? LINK_RGB: tagColor(c);
                // Each new piece without a tag color restarts with the current § color and carried
                // formatting, so it renders on its own.
                piece.append(rgb < 0 ? color : "").append(fmt);
            }
            else if(isMark(c))
            {
                mark = flush(result, piece, rgb, mark);
                mark = c;
                piece.append(rgb < 0 ? color : "").append(fmt);
            }
            else if(c == '\u00a7' && j + 1 < text.length())
            {
                // The code char is consumed here; a § at the very end stays as plain text.
                final char code = Character.toLowerCase(text.charAt(++j));
                final boolean color16 = code >= '0' && code <= '9' || code >= 'a' && code <= 'f';
                if(color16 || code == 'r')
                {
                    // A § color ends a tag-colored piece because the § color takes over; pieces
                    // without a tag color just go on.
                    if(rgb >= 0) mark = flush(result, piece, rgb, mark);
                    rgb = -1;
                    // A color or reset code clears the formatting codes carried so far.
                    fmt.setLength(0);
                    color = code == 'r' ? "" : "\u00a7" + code;
                }
                /* other formatting codes carry over into the following pieces */
                else fmt.append('\u00a7').append(code);

                piece.append('\u00a7').append(code);
            }
            else if(isTag(c)) continue;
            else piece.append(c);
        }
        // A mark with no text after it is not added.
        flush(result, piece, rgb, mark);
        return result;
    }

    /**
     * Adds the accumulated piece as a segment if it holds text and resets it. Returns the mark
     * still pending: the given one if nothing was added, otherwise 0.
     */
    private static char flush(List<Segment> result, StringBuilder piece, int rgb, char mark)
    {
        boolean hasText = piece.length() > 0;
        if(hasText) result.add(new Segment(piece.toString(), rgb, mark));
        piece.setLength(0);
        // A mark stays pending until a piece with text takes it.
        return hasText ? 0 : mark;
    }

    /** <p> A chat line cut into uniformly-styled pieces by {@link #segments}. </p>
     *  {@link #rgb} is the piece's tag color (-1 for none), {@link #mark}
     *  an icon mark preceding the piece, or 0. */
    public static final class Segment
    {
        public final String text;
        public final int rgb;
        public final char mark;

        Segment(String text, int rgb, char mark)
        {
            this.text = text;
            this.rgb = rgb;
            this.mark = mark;
        }
    }

}
