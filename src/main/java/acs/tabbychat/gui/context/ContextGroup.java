/*
 * Context-menu entry that acts as a container: it shows the label given at construction, does
 * nothing when clicked and returns the list it was built with as its children.
 */
package acs.tabbychat.gui.context;

import java.util.List;

import net.minecraft.util.ResourceLocation;

public class ContextGroup extends ChatContext {
    private final String text;
    private final List<ChatContext> items;

    public ContextGroup(String text, List<ChatContext> items) {
        this.text = text;
        // The list is kept by reference, so later changes the caller makes to it show up in
        // getChildren.
        this.items = items;
    }

    @Override
    public void onClicked() {
    }

    @Override
    public String getDisplayString() {
        return this.text;
    }

    @Override
    public ResourceLocation getDisplayIcon() {
        return null;
    }

    @Override
    public List<ChatContext> getChildren() {
        return this.items;
    }

    @Override
    public boolean isPositionValid(int mouseX, int mouseY) {
        return true;
    }

    @Override
    public ChatContext.Behavior getDisabledBehavior() {
        return ChatContext.Behavior.GRAY;
    }
}
