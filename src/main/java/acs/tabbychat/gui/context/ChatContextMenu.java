package acs.tabbychat.gui.context;

import acs.tabbychat.core.ChatMessage;
import acs.tabbychat.core.GuiChatTC;
import acs.tabbychat.core.GuiNewChatTC;
import acs.tabbychat.core.TabbyChat;
import acs.tabbychat.util.ChatServerMenu;
import acs.tabbychat.util.ChatTags;
import acs.tabbychat.util.Smooth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.I18n;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * The chat's context menu, opened by a right-click in the chat screen: the server's items that fit
 * the line under the cursor, a reply quoting that line, Color for selected input text and the
 * compact switch. It closes on a choice, a click outside or Escape.
 */
public class ChatContextMenu {

    public final GuiChatTC screen;
    /** Where the menu was opened; the entries are checked against the line there. */
    private final int mouseX, mouseY;
    private final long openedAt = Smooth.now();
    private final List<ChatContext> items = new ArrayList<ChatContext>();
    /** The entries of the group clicked last, shown beside it. */
    private List<ChatContext> open = Collections.emptyList();

    public ChatContextMenu(final GuiChatTC screen, int mouseX, int mouseY) {
        this.screen = screen;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        final ChatMessage line = GuiNewChatTC.getInstance().messageAt(mouseX, mouseY);
        if (line != null) {
            boolean mine = screen.field_146297_k.field_71439_g.func_70005_c_().equalsIgnoreCase(line.owner);
            for (final ChatServerMenu.Item item : ChatServerMenu.getItems()) {
                if (!item.fits(line.id, line.owner, mine)) {
                    continue;
                }
                if (item.choices.isEmpty()) {
                    items.add(new Entry(item.label, true, () -> ChatServerMenu.use(item, line.id, line.owner, null)));
                    continue;
                }
                List<ChatContext> choices = new ArrayList<ChatContext>();
                // A choice is the value sent back and the text shown.
                for (final String[] choice : item.choices) {
                    choices.add(new Entry(choice[1], true, () -> ChatServerMenu.use(item, line.id, line.owner, choice[0])));
                }
                items.add(new ContextGroup(item.label, choices));
            }
        }
        // Tags and codes of the quoted line are dropped, so a quote never holds another quote.
        items.add(new Entry(I18n.func_135052_a("tabbychat.context.reply", new Object[0]), line != null && line.owner != null,
            () -> screen.inputField.func_146191_b(ChatTags.quote(line.owner,
                ChatTags.strip(EnumChatFormatting.func_110646_a(line.text.func_150260_c()))))));
        items.add(new ContextColor());
        items.add(new Entry(I18n.func_135052_a("tabbychat.context.compact", new Object[0]), true,
            () -> TabbyChat.lookSettings.toggleCompact()));
        layout(items, mouseX, mouseY);
    }

    /** Enables the entries, hides the disabled HIDE ones and stacks the rest at (x, y) within the screen. */
    private void layout(List<ChatContext> list, int x, int y) {
        int width = 0, height = 0;
        for (ChatContext item : list) {
            item.menu = this;
            item.field_146124_l = item.isPositionValid(mouseX, mouseY);
            item.field_146125_m = item.field_146124_l || item.getDisabledBehavior() == ChatContext.Behavior.GRAY;
            if (item.field_146125_m) {
                width = Math.max(width, screen.field_146297_k.field_71466_p.func_78256_a(item.getDisplayString()) + 8);
                height += ChatContext.ROW;
            }
        }
        x = Math.max(0, Math.min(x, screen.field_146294_l - width));
        y = Math.max(0, Math.min(y, screen.field_146295_m - height));
        for (ChatContext item : list) {
            if (item.field_146125_m) {
                item.place(x, y, width);
                y += ChatContext.ROW;
            }
        }
    }

    public void draw(int mouseX, int mouseY) {
        // Pops out of the corner where it was opened.
        float scale = Smooth.popScale(openedAt);
        GL11.glPushMatrix();
        GL11.glTranslatef(this.mouseX, this.mouseY, 0.0F);
        GL11.glScalef(scale, scale, 1.0F);
        GL11.glTranslatef(-this.mouseX, -this.mouseY, 0.0F);
        for (List<ChatContext> list : Arrays.asList(items, open)) {
            for (ChatContext item : list) {
                item.func_146112_a(screen.field_146297_k, mouseX, mouseY);
            }
        }
        GL11.glPopMatrix();
    }

    /** Whether the menu took the click: one on an entry is taken, one outside closes the menu and goes on. */
    public boolean mouseClicked(int x, int y, int button) {
        for (List<ChatContext> list : Arrays.asList(open, items)) {
            for (ChatContext item : list) {
                if (!item.isOver(x, y)) {
                    continue;
                }
                if (item.field_146124_l && item.getChildren() != null) {
                    open = item.getChildren();
                    layout(open, item.right(), item.field_146129_i);
                } else if (item.field_146124_l) {
                    // Closed first, so that an entry may open something else.
                    close();
                    item.onClicked();
                }
                return true;
            }
        }
        close();
        return false;
    }

    /** Whether the menu took the key: Escape closes it. */
    public boolean keyTyped(char c, int key) {
        if (key != Keyboard.KEY_ESCAPE) {
            return false;
        }
        close();
        return true;
    }

    private void close() {
        screen.contextMenu = null;
    }

    /** An entry that runs an action, grey where it does not apply. */
    private static final class Entry extends ChatContext {
        private final String text;
        private final boolean valid;
        private final Runnable action;

        Entry(String text, boolean valid, Runnable action) {
            this.text = text;
            this.valid = valid;
            this.action = action;
        }

        @Override
        public void onClicked() {
            action.run();
        }

        @Override
        public String getDisplayString() {
            return text;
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
            return valid;
        }

        @Override
        public ChatContext.Behavior getDisabledBehavior() {
            return ChatContext.Behavior.GRAY;
        }
    }
}
