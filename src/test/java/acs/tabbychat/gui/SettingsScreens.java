package acs.tabbychat.gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import cpw.mods.fml.common.Loader;

import example.ExampleHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.server.StandInServer;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** Drives the settings screens as a player does: Forge's config button, clicks and keys. */
abstract class SettingsScreens {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Minecraft mc;

    StandInServer start() {
        StandInServer server = ExampleHost.start(folder.getRoot());
        mc = Minecraft.func_71410_x();
        return server;
    }

    /** Forge's config button of the mod, then the side button of the page. */
    void open(String page) {
        Loader.instance().openConfigGui("tabbychat");
        mc.frame();
        click(find(page));
    }

    /** A left click at GUI coordinates (854x480 pixels at scale 2), then a tick and a frame. */
    void click(int x, int y) {
        Mouse.click(x * 2, (239 - y) * 2, 0);
        tick();
    }

    void click(FontRenderer.Drawn text) {
        click(text.x + 1, text.y + 1);
    }

    void type(int key, char c) {
        Keyboard.press(key, c);
        tick();
    }

    void tick() {
        mc.func_71407_l();
        mc.frame();
    }

    static FontRenderer.Drawn find(String text) {
        for (FontRenderer.Drawn d : FontRenderer.drawn) {
            if (d.text.equals(text)) return d;
        }
        throw new AssertionError(text + " not drawn in " + FontRenderer.drawn);
    }

    static boolean shown(String text) {
        return FontRenderer.drawn.toString().contains("'" + text + "'");
    }

    /** A settings file as a player left it before the start. */
    void write(String name, String text) throws IOException {
        File file = new File(folder.getRoot(), "config/tabbychat/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    Properties file(String name) throws IOException {
        Properties table = new Properties();
        try (InputStream in = new FileInputStream(new File(folder.getRoot(), "config/tabbychat/" + name))) {
            table.load(in);
        }
        return table;
    }
}
