package acs.tabbychat.gui;

import acs.tabbychat.core.GuiNewChatTC;
import acs.tabbychat.core.TabbyChat;
import acs.tabbychat.util.Smooth;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;

/**
 * Where the chat box is. The chat draws in its own frame: translated to the bottom-left corner
 * where the lines start and scaled by the chat scale, so y runs up into negative values,
 * current.height above the corner. current.y counts from the bottom of the screen, as ChatButton
 * reads it.
 */
public class ChatBox {

    /** The vanilla chat sits 2px from the left and 28px above the bottom of the screen. */
    private static final int LEFT = 2, BOTTOM = 28;
    /** The tray of the tabs: in the 14px between the lines and the input, or on top of the lines. */
    private static final int TRAY = 14;

    public static final Rectangle current = new Rectangle(LEFT, -BOTTOM, 320, 180);
    /** The height of the screen the box was last placed on. */
    private static int screenHeight;
    public static boolean anchoredTop;
    public static int tabTrayHeight;
    /** Smooth's clock when the chat screen opened and closed. */
    public static long openedAt, closedAt;

    public static boolean isCompact() {
        return TabbyChat.lookSettings.compactMode.getValue();
    }

    public static boolean tabsAboveInput() {
        return TabbyChat.lookSettings.tabsBelow();
    }

    /** Places the box on a screen this high (GUI pixels); width and lines in the chat's frame. */
    public static void place(int screenHeight, int width, int lines) {
        tabTrayHeight = tabsAboveInput() ? 0 : TRAY;
        ChatBox.screenHeight = screenHeight;
        current.setBounds(LEFT, -BOTTOM, width, lines + tabTrayHeight);
    }

    /** The screen y of the corner where the lines start. */
    public static int bottom() {
        return screenHeight + current.y;
    }

    /** LWJGL pixel coordinates in the chat's frame before its scale; null with the chat scaled to nothing. */
    public static Point scaleMouseCoords(int x, int y) {
        Minecraft mc = TabbyChat.mc;
        float scale = GuiNewChatTC.getInstance().getScaleSetting();
        if (scale <= 0) return null;
        ScaledResolution sr = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);
        int guiX = x * sr.func_78326_a() / mc.field_71443_c;
        // Counted from the bottom of the screen, as current.y is.
        int guiY = -(y * sr.func_78328_b() / mc.field_71440_d) - 1;
        return new Point(current.x + (int) Math.floor((guiX - current.x) / scale),
                current.y + (int) Math.floor((guiY - current.y) / scale));
    }

    /**
     * Lays the tabs out in a row: above the input, where they ride along with it as it flies in,
     * or on top of the lines.
     */
    public static void layoutTabs(List<ChatButton> tabs) {
        int x = current.x;
        int y = tabsAboveInput() ? bottom() + 1 + Math.round(Smooth.inputOffset(openedAt))
                : bottom() - current.height + 1;
        for (ChatButton tab : tabs) {
            String mark = tab.channel.unread && !tab.channel.active ? tab.channel.getUnreadMark() : null;
            tab.field_146126_j = tab.channel.getAlias();
            tab.width(TabbyChat.mc.field_71466_p.func_78256_a(tab.field_146126_j) + 8 + ChatButton.unreadMarkWidth(mark));
            tab.height(TRAY - 2);
            tab.x(x);
            tab.y(y);
            x += tab.width() + 1;
        }
    }
}
