package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

/** Stand-in for Minecraft 1.7.10's I18n: the English of every assets/<domain>/lang/en_US.lang on the class path. */
public class I18n {

    private static Map<String, String> table;

    /** format: the translation (or the key when there is none) formatted with the arguments. */
    public static String func_135052_a(String key, Object... args) {
        String text = table().containsKey(key) ? table.get(key) : key;
        try {
            return String.format(text, args);
        } catch (IllegalFormatException e) {
            // A bad format gives the bare text here, where the game prefixes "Format error: ".
            return text;
        }
    }

    private static synchronized Map<String, String> table() {
        if (table != null)
            return table;
        table = new HashMap<String, String>();
        try {
            for (Enumeration<URL> roots = I18n.class.getClassLoader().getResources("assets"); roots.hasMoreElements(); ) {
                URL root = roots.nextElement();
                // The build puts the mod's and the stand-in's resources in class folders, not jars.
                File[] domains = "file".equals(root.getProtocol()) ? new File(root.toURI()).listFiles() : null;
                for (File domain : domains == null ? new File[0] : domains) {
                    // Only en_US is read here, whatever language the game has selected.
                    File lang = new File(domain, "lang/en_US.lang");
                    if (lang.isFile())
                        read(new FileInputStream(lang));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("lang files unreadable", e);
        }
        return table;
    }

    private static void read(InputStream in) throws IOException {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (eq > 0 && !line.startsWith("#"))
                    table.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
    }
}
