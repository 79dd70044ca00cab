/*
 * Context-menu entry that opens the palette of the menu's screen. It appears only while that
 * screen has a focused field whose func_146207_c value is non-empty and the server menu lists
 * "color"; otherwise it is hidden rather than grayed.
 */
package acs.tabbychat.gui.context;

import acs.tabbychat.util.ChatServerMenu;

import java.util.List;

import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

public class ContextColor extends ChatContext {
    @Override
    public void onClicked() {
        this.getMenu().screen.openPalette(this.field_146128_h);
    }

    @Override
    public String getDisplayString() {
        return I18n.func_135052_a("tabbychat.context.color", new Object[0]);
    }

    @Override
    public ResourceLocation getDisplayIcon() {
        return null;
    }

    @Override
    public List<ChatContext> getChildren() {
        return null;
    }

    @Override
    public boolean isPositionValid(int mouseX, int mouseY) {
        GuiTextField text = this.getMenu().screen.getFocusedField();
        // The null check comes first, so func_146207_c is never called when no field has focus.
        return text != null && !text.func_146207_c().isEmpty() && ChatServerMenu.has("color");
    }

    @Override
    public ChatContext.Behavior getDisabledBehavior() {
        return ChatContext.Behavior.HIDE;
    }
}
