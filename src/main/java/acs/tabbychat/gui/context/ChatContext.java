package acs.tabbychat.gui.context;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.util.ResourceLocation;

/**
 * An entry of the chat's context menu. The menu places it in its column and enables it where
 * isPositionValid holds; a disabled entry is hidden or shown grey as getDisabledBehavior says.
 */
public abstract class ChatContext extends GuiButton {

    /** What the menu does with an entry that is not valid where it was opened. */
    public enum Behavior {
        HIDE, GRAY
    }

    static final int ROW = 12;

    /** The menu showing the entry, set before it asks isPositionValid. */
    ChatContextMenu menu;

    public ChatContext() {
        super(0, 0, 0, 0, ROW, "");
    }

    public ChatContextMenu getMenu() {
        return menu;
    }

    public abstract void onClicked();

    public abstract String getDisplayString();

    public abstract ResourceLocation getDisplayIcon();

    /** The entries shown beside this one when it is clicked; null for an entry that acts itself. */
    public abstract List<ChatContext> getChildren();

    /** Whether the entry applies where the menu was opened. */
    public abstract boolean isPositionValid(int mouseX, int mouseY);

    public abstract Behavior getDisabledBehavior();

    void place(int x, int y, int width) {
        field_146128_h = x;
        field_146129_i = y;
        field_146120_f = width;
    }

    int right() {
        return field_146128_h + field_146120_f;
    }

    /** Over the entry while it is shown, enabled or grey. */
    boolean isOver(int mouseX, int mouseY) {
        return field_146125_m && mouseX >= field_146128_h && mouseX < right()
            && mouseY >= field_146129_i && mouseY < field_146129_i + field_146121_g;
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (!field_146125_m) {
            return;
        }
        boolean hovered = field_146124_l && isOver(mouseX, mouseY);
        func_73734_a(field_146128_h, field_146129_i, right(), field_146129_i + field_146121_g, hovered ? 0xE0505050 : 0xE0101010);
        mc.field_71466_p.func_78261_a(getDisplayString(), field_146128_h + 4, field_146129_i + 2,
            !field_146124_l ? 0xFF707070 : hovered ? 0xFFFFFFA0 : 0xFFE0E0E0);
    }
}
