package acs.tabbychat.core;

import java.io.File;
import java.nio.file.Files;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.server.StandInServer;
import org.junit.Test;

public class DisplaySmokeScratch {
    @Test
    public void smoke() throws Exception {
        StandInServer server = example.ExampleHost.start(Files.createTempDirectory("tc").toFile());
        Minecraft mc = Minecraft.func_71410_x();
        mc.func_71407_l(); mc.frame();
        server.sendChat("hello world");
        server.sendChat("<Bob> \uE00F blue text and a long line that should wrap around the chat box because it is long enough to need two rows");
        mc.func_71407_l(); mc.frame();
        for (FontRenderer.Drawn d : FontRenderer.drawn) System.out.println(String.format("\"%s\"@%d,%d/%08x", d.text, d.x, d.y, d.color));
        for (Gui.Rect r : Gui.rects) System.out.println(String.format("rect(%d,%d,%d,%d,%08x)", r.left, r.top, r.right, r.bottom, r.color));
        org.lwjgl.input.Keyboard.press(20, 't');
        mc.func_71407_l(); mc.frame(); mc.frame();
        System.out.println("--- open " + mc.field_71462_r);
        for (FontRenderer.Drawn d : FontRenderer.drawn) System.out.println(String.format("\"%s\"@%d,%d/%08x", d.text, d.x, d.y, d.color));
        for (Gui.Rect r : Gui.rects) System.out.println(String.format("rect(%d,%d,%d,%d,%08x)", r.left, r.top, r.right, r.bottom, r.color));
    }
}
