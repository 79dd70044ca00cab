package acs.tabbychat.util;

import acs.tabbychat.core.GuiChatTC;
import acs.tabbychat.core.GuiSleepTC;
import acs.tabbychat.core.TabbyChat;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSleepMP;
import net.minecraft.client.multiplayer.ServerData;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The start, the per-frame upkeep, and the files of the mod.
 */
public final class TabbyChatUtils {
    public static final Logger log = LogManager.getLogger("TabbyChat");

    private TabbyChatUtils() {
    }

    /** Makes the one TabbyChat, at the mod's initialization. */
    public static void startup() {
        new TabbyChat();
    }

    /**
     * Every frame in a world: a new server address starts the tabs anew, and the vanilla chat
     * screens give way to ours while the mod is on.
     */
    public static void chatGuiTick(Minecraft mc) {
        TabbyChat tc = TabbyChat.getInstance();
        if (tc == null) {
            return;
        }
        checkServer(tc);
        GuiScreen screen = mc.field_71462_r;
        if (!tc.enabled() || !(screen instanceof GuiChat) || screen instanceof GuiChatTC) {
            return;
        }
        if (screen instanceof GuiSleepMP) {
            mc.func_147108_a(new GuiSleepTC());
        } else {
            // The text the vanilla screen opened with, such as "/".
            String text = ReflectionHelper.getPrivateValue(GuiChat.class, (GuiChat) screen, "field_146409_v", "defaultInputFieldText");
            mc.func_147108_a(new GuiChatTC(text));
        }
    }

    /** A new server address starts the tabs anew: every frame, and before a line is filed. */
    public static void checkServer(TabbyChat tc) {
        String ip = getServerIp();
        if (!ip.equals(TabbyChat.serverSettings.serverIP)) {
            tc.startTabs();
            tc.resetDisplayedChat();
            // Only now may ServerChannels apply the new server's list.
            TabbyChat.serverSettings.serverIP = ip;
        }
    }

    public static File getTabbyChatDir() {
        return new File(new File(Minecraft.func_71410_x().field_71412_D, "config"), "tabbychat");
    }

    /** The address of the server the client is on, "" when none. */
    public static String getServerIp() {
        ServerData data = Minecraft.func_71410_x().func_147104_D();
        return data == null || data.field_78845_b == null ? "" : data.field_78845_b;
    }

    /** The properties of a file; empty when there is none or it cannot be read. */
    public static Properties loadSettingsFromFile(File file) {
        Properties table = new Properties();
        if (!file.isFile()) {
            return table;
        }
        try (InputStream in = new FileInputStream(file)) {
            table.load(in);
        } catch (IOException | RuntimeException e) {
            log.warn("Could not read " + file, e);
        }
        return table;
    }

    /**
     * Writes the properties, headed by the prefix of the page.
     *
     * @param logs what to log when the folder was made, and when it could not be made.
     */
    public static void saveProperties(Properties table, File file, Pair<String, String> logs, String prefix) {
        File dir = file.getAbsoluteFile().getParentFile();
        if (!dir.isDirectory()) {
            if (!dir.mkdirs()) {
                log.warn(logs.getRight());
                return;
            }
            log.info(logs.getLeft());
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            table.store(out, prefix);
            SafeFiles.write(file, out.toByteArray());
        } catch (IOException e) {
            log.warn("Could not save " + file, e);
        }
    }
}
