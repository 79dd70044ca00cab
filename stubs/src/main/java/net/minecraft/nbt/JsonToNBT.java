package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.7.10's JsonToNBT: reads NBT text such as {@code {id:264s,Count:1b,tag:{display:{Name:"x"}}}}
 * (numbers with suffix b/s/L/f/d or none, quoted or bare strings, lists, compounds).
 */
public class JsonToNBT {

    private final String text;
    private int pos;

    private JsonToNBT(String text) {
        this.text = text;
    }

    /** func_150315_a: the compound (or other value) the text holds. */
    public static NBTBase func_150315_a(String text) throws NBTException {
        JsonToNBT reader = new JsonToNBT(text.trim());
        Object value = reader.value();
        if (!(value instanceof NBTBase))
            throw new NBTException("not a compound: " + text);
        return (NBTBase) value;
    }

    private Object value() throws NBTException {
        skipSpaces();
        if (eat('{')) {
            NBTTagCompound tag = new NBTTagCompound();
            while (!eat('}')) {
                String key = word();
                if (!eat(':'))
                    throw new NBTException("':' missing at " + pos + ": " + text);
                // Values are stored as plain Java objects (Byte, Short, Integer, Long, Float,
                // Double, String, List or compound), unlike vanilla, whose compounds hold NBTBase
                // tags.
                tag.values.put(key, value());
                eat(',');
            }
            return tag;
        }
        if (eat('[')) {
            List<Object> list = new ArrayList<Object>();
            while (!eat(']')) {
                if (text.substring(pos).matches("(?s)\\s*[0-9]+:.*")) { // an index "0:" may stand before an element
                    word();
                    eat(':');
                }
                list.add(value());
                eat(',');
            }
            // A list comes back as a java.util.List, not as vanilla's NBTTagList.
            return list;
        }
        String word = word();
        if (word.matches("-?[0-9]+[bsL]?") || word.matches("-?[0-9.]+(E-?[0-9]+)?[fd]?")) {
            char last = word.charAt(word.length() - 1);
            String digits = Character.isDigit(last) ? word : word.substring(0, word.length() - 1);
            switch (last) {
                case 'b': return Byte.valueOf(digits);
                case 's': return Short.valueOf(digits);
                case 'L': return Long.valueOf(digits);
                case 'f': return Float.valueOf(digits);
                case 'd': return Double.valueOf(digits);
                default: return digits.contains(".") ? (Object) Double.valueOf(digits) : (Object) Integer.valueOf(digits);
            }
        }
        return word;
    }

    /** A quoted or bare string up to the next ':' ',' '}' or ']'. */
    private String word() throws NBTException {
        skipSpaces();
        StringBuilder sb = new StringBuilder();
        if (eat('"')) {
            while (pos < text.length() && text.charAt(pos) != '"') {
                char c = text.charAt(pos++);
                sb.append(c == '\\' && pos < text.length() ? text.charAt(pos++) : c);
            }
            if (!eat('"'))
                throw new NBTException("unclosed string: " + text);
            return sb.toString();
        }
        while (pos < text.length() && ":,}]".indexOf(text.charAt(pos)) < 0)
            sb.append(text.charAt(pos++));
        if (pos >= text.length())
            throw new NBTException("unexpected end: " + text);
        return sb.toString().trim();
    }

    private boolean eat(char c) {
        skipSpaces();
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
    }
}
