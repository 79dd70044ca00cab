package acs.tabbychat.core;

import acs.tabbychat.api.IChatKeyboardExtension;
import acs.tabbychat.api.TCExtensionManager;
import acs.tabbychat.gui.ChatBox;
import acs.tabbychat.gui.ChatButton;
import acs.tabbychat.gui.ChatPalette;
import acs.tabbychat.gui.ChatScrollBar;
import acs.tabbychat.gui.context.ChatContextMenu;
import acs.tabbychat.util.ChatKeys;
import acs.tabbychat.util.ChatLinks;
import acs.tabbychat.util.ChatSender;
import acs.tabbychat.util.ChatTags;
import acs.tabbychat.util.NeiRecipes;
import acs.tabbychat.util.ServerChannels;
import acs.tabbychat.util.Smooth;
import acs.tabbychat.util.TypedText;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatAllowedCharacters;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.EnumChatFormatting;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * The mod's chat screen: the tagged input, sending through ChatSender, the sent history, the tab
 * buttons, the context menu and the colour palette.
 */
public class GuiChatTC extends GuiChat {

    // Room for a few pieces: ChatSender splits what the server's limit does not take.
    private static final int INPUT_LIMIT = 500;

    private final String startText;
    public ChatInputField inputField;
    public ChatContextMenu contextMenu;
    public ChatPalette palette;
    // Index into the sent list while walking it; its size means the line being typed.
    private int sentCursor = -1;
    // The line being typed, kept while the history is walked.
    private String typing = "";

    public GuiChatTC() {
        this("");
    }

    public GuiChatTC(String text) {
        super(text);
        startText = text;
    }

    /** Opens the chat with the last sent message in the input. */
    public static void openOnLastMessage(Minecraft mc) {
        GuiChatTC chat = new GuiChatTC();
        mc.func_147108_a(chat);
        chat.historyStep(-1);
    }

    /** Puts a link tag at the cursor, opening the chat first if it is not open. */
    public static void insertLink(Minecraft mc, String link) {
        if (!(mc.field_71462_r instanceof GuiChatTC))
            mc.func_147108_a(new GuiChatTC());
        ((GuiChatTC) mc.field_71462_r).inputField.func_146191_b(link);
    }

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        // Also called on an open screen when the tabs change: the typed text stays.
        String text = inputField == null ? startText : inputField.func_146179_b();
        field_146292_n.clear();
        field_146292_n.addAll(GuiNewChatTC.getInstance().tabButtons());
        sentCursor = sentList().size();
        // Handed to GuiChat too, which draws it, blinks its cursor and gives it clicks and the other keys.
        field_146415_a = inputField = new ChatInputField(field_146289_q, 4, field_146295_m - 12, field_146294_l - 4, 12);
        inputField.func_146203_f(INPUT_LIMIT);
        inputField.func_146185_a(false);
        inputField.func_146195_b(true);
        inputField.func_146180_a(text);
        inputField.func_146205_d(false);
    }

    @Override
    public void func_73869_a(char c, int key) {
        List<IChatKeyboardExtension> extensions = TCExtensionManager.keyboard();
        for (IChatKeyboardExtension extension : extensions)
            if (extension.keyPressed(c, key))
                return;
        if (palette != null && key == Keyboard.KEY_ESCAPE)
            palette = null;
        else if (contextMenu == null || !contextMenu.keyTyped(c, key))
            screenKey(c, key);
        for (IChatKeyboardExtension extension : extensions)
            extension.keyTyped(c, key);
    }

    private void screenKey(char c, int key) {
        int step = ChatKeys.tabStep(key, func_146272_n(), func_146271_m());
        if (step != 0)
            stepTab(step);
        else if (key == Keyboard.KEY_RETURN || key == Keyboard.KEY_NUMPADENTER)
            sendChat(false);
        else if (key == Keyboard.KEY_UP)
            historyStep(-1);
        else if (key == Keyboard.KEY_DOWN)
            historyStep(1);
        else if (ChatAllowedCharacters.func_71566_a(c))
            inputField.func_146191_b(TypedText.of(c));
        else
            super.func_73869_a(c, key);
    }

    /** Sends the input through ChatSender in the active tab's channel; the screen closes unless keepOpen. */
    public void sendChat(boolean keepOpen) {
        String text = ChatTags.tidy(inputField.func_146179_b()).trim();
        if (!text.isEmpty()) {
            boolean links = ChatTags.hasLinks(text);
            long wait = links ? ChatLinks.cooldownLeft() : 0;
            if (wait > 0) {
                field_146297_k.field_71456_v.func_146158_b().func_146227_a(new ChatComponentTranslation(
                    "tabbychat.link.cooldown", (wait + 999) / 1000).func_150255_a(new ChatStyle().func_150238_a(EnumChatFormatting.RED)));
                return;
            }
            ChatChannel tab = TabbyChat.getInstance().getActiveChannel();
            String prefix = ServerChannels.markFor(tab);
            // A command goes as typed; other text is said in the tab's channel.
            if (prefix != null && !text.startsWith("/") && !text.startsWith(prefix))
                text = prefix + text;
            // What cannot be split stays in the input.
            if (!ChatSender.send(text, prefix))
                return;
            if (links)
                ChatLinks.sent();
        }
        if (keepOpen) {
            inputField.func_146180_a("");
            sentCursor = sentList().size();
        } else
            field_146297_k.func_147108_a(null);
    }

    private List<String> sentList() {
        return field_146297_k.field_71456_v.func_146158_b().func_146238_c();
    }

    private void historyStep(int step) {
        List<String> sent = sentList();
        int next = Math.max(0, Math.min(sent.size(), sentCursor + step));
        if (next == sentCursor)
            return;
        if (sentCursor == sent.size())
            typing = inputField.func_146179_b();
        sentCursor = next;
        inputField.func_146180_a(next == sent.size() ? typing : sent.get(next));
    }

    private void stepTab(int step) {
        TabbyChat tc = TabbyChat.getInstance();
        List<ChatChannel> tabs = new ArrayList<ChatChannel>(tc.channelMap.values());
        int at = tabs.indexOf(tc.getActiveChannel());
        tc.activateChannel(tabs.get(Math.floorMod(at + step, tabs.size())));
    }

    @Override
    public void func_146284_a(GuiButton button) {
        if (!(button instanceof ChatButton))
            return;
        ChatChannel tab = ((ChatButton) button).channel;
        TabbyChat tc = TabbyChat.getInstance();
        // Left Shift is what shows the button's marker.
        if (!Keyboard.isKeyDown(Keyboard.KEY_LSHIFT))
            tc.activateChannel(tab);
        else {
            if (tab.getTitle().equals("*"))
                tc.clearChat();
            else
                tc.removeChannel(tab.getTitle());
            func_73866_w_();
        }
    }

    @Override
    public void func_146274_d() {
        super.func_146274_d();
        ChatScrollBar.handleMouse();
    }

    @Override
    protected void func_73864_a(int x, int y, int button) {
        if (palette != null) {
            if (palette.isOver(x, y)) {
                palette.mousePressed(x, y);
                return;
            }
            // A click outside closes the palette and goes on.
            palette = null;
        }
        if (contextMenu != null && contextMenu.mouseClicked(x, y, button))
            return;
        // An item icon in a line opens its recipes in NEI, its uses with the other button, a bookmark with Shift.
        ItemStack item = GuiNewChatTC.getInstance().itemAt(x, y);
        if (item != null && (func_146272_n() ? NeiRecipes.addBookmark(item) : NeiRecipes.open(item, button == 1)))
            return;
        if (button == 1)
            contextMenu = new ChatContextMenu(this, x, y);
        else
            super.func_73864_a(x, y, button);
    }

    @Override
    protected void func_146273_a(int x, int y, int button, long time) {
        if (palette != null)
            palette.mouseDragged(x, y);
    }

    @Override
    protected void func_146286_b(int x, int y, int button) {
        if (palette != null && button >= 0)
            palette.mouseReleased();
        super.func_146286_b(x, y, button);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partial) {
        // The label of the active tab's server channel stands before the input.
        ChatChannel tab = TabbyChat.getInstance().getActiveChannel();
        ServerChannels.Channel channel = tab.serverChannel == null ? null : ServerChannels.byId(tab.serverChannel);
        String label = channel == null || channel.label.isEmpty() ? "" : ServerChannels.prefixFormat.replace("{label}", channel.label);
        int x = 4 + field_146289_q.func_78256_a(label);
        inputField.field_146209_f = x;
        inputField.field_146210_g = field_146295_m - 12 + Math.round(Smooth.inputOffset(ChatBox.openedAt));
        inputField.field_146218_h = field_146294_l - x;
        // The colour the text scrolled away on the left ends in.
        inputField.carriedColor = ChatTags.lastColor(inputField.func_146179_b().substring(0, inputField.field_146225_q), (char) 0);
        // Tabs on top of the lines are drawn in the chat's scale, where ChatButton looks for the cursor.
        boolean header = !ChatBox.tabsAboveInput();
        setTabsVisible(!header);
        super.func_73863_a(mouseX, mouseY, partial);
        setTabsVisible(true);
        if (header) {
            float scale = GuiNewChatTC.getInstance().getScaleSetting();
            GL11.glPushMatrix();
            GL11.glTranslatef(ChatBox.current.x, ChatBox.bottom(), 0);
            GL11.glScalef(scale, scale, 1);
            GL11.glTranslatef(-ChatBox.current.x, -ChatBox.bottom(), 0);
            for (Object button : field_146292_n)
                if (button instanceof ChatButton)
                    ((ChatButton) button).func_146112_a(field_146297_k, mouseX, mouseY);
            GL11.glPopMatrix();
        }
        if (!label.isEmpty())
            field_146289_q.func_78261_a(label, 4, inputField.field_146210_g, channel.color);
        if (contextMenu != null)
            contextMenu.draw(mouseX, mouseY);
        if (palette != null)
            palette.draw(mouseX, mouseY, field_146289_q, I18n.func_135052_a("gui.done", new Object[0]));
    }

    private void setTabsVisible(boolean visible) {
        for (Object button : field_146292_n)
            if (button instanceof ChatButton)
                ((ChatButton) button).field_146125_m = visible;
    }

    /** Opens the text palette above the input; Done wraps the selected text in the colour. */
    public void openPalette(int x) {
        palette = new ChatPalette(x, field_146295_m - 14, field_146294_l, rgb -> {
            GuiTextField field = getFocusedField();
            String selected = field.func_146207_c();
            // With nothing selected there is nothing to colour, and no empty tags are left behind.
            if (!selected.isEmpty())
                field.func_146191_b(ChatTags.colorTag(rgb) + selected + ChatTags.COLOR_END);
            palette = null;
        });
    }

    public GuiTextField getFocusedField() {
        return inputField;
    }
}
