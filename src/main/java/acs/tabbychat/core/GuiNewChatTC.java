package acs.tabbychat.core;

import acs.tabbychat.gui.ChatBox;
import acs.tabbychat.gui.ChatButton;
import acs.tabbychat.gui.ChatScrollBar;
import acs.tabbychat.gui.TCSettingsLook;
import acs.tabbychat.settings.ChatBackgroundEnum;
import acs.tabbychat.settings.ChatFadeEnum;
import acs.tabbychat.settings.ChatVisibilityEnum;
import acs.tabbychat.util.ChatComponentUtils;
import acs.tabbychat.util.ChatFaces;
import acs.tabbychat.util.ChatTags;
import acs.tabbychat.util.FinemojiHook;
import acs.tabbychat.util.NeiRecipes;
import acs.tabbychat.util.Smooth;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.event.HoverEvent;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IChatComponent;

import org.lwjgl.opengl.GL11;

/**
 * The chat display in place of the vanilla one: the active tab's lines wrapped to the box and
 * drawn as the look page says, the tabs laid out in their tray and the scroll bar while open.
 */
public class GuiNewChatTC extends GuiNewChat {

    /** A closed chat shows a line this many ticks, as vanilla does; it fades in the last fadeTime of them. */
    private static final int SHOWN_TICKS = 200;
    private static final int LINE_HEIGHT = 9;

    private static GuiNewChatTC instance;
    private static final RenderItem itemRender = new RenderItem();

    private final Minecraft mc;
    /** The wrapped lines of the active tab, the newest (lowest) first. */
    private final List<Line> lines = new ArrayList<Line>();
    /** The in-game GUI's tick when each message came in, for the fade of the closed chat. */
    private final Map<ChatMessage, Integer> stamps = new WeakHashMap<ChatMessage, Integer>();
    /** Where lines and item icons were drawn in the last frame, in the chat's frame. */
    private final List<Hit> hits = new ArrayList<Hit>();
    private final List<ChatButton> tabs = new ArrayList<ChatButton>();
    private ChatChannel shownTab;
    private ChatMessage newest;
    private int builtWidth = -1;
    /** Finemoji's generation the lines were measured in: new emoji may reach higher. */
    private int builtEmoji;
    /** Pixels the lines are scrolled up. */
    private int scrollPos;
    private boolean wasOpen;

    private GuiNewChatTC(Minecraft mc) {
        super(mc);
        this.mc = mc;
    }

    public static GuiNewChatTC getInstance() {
        if (instance == null) {
            Minecraft mc = Minecraft.func_71410_x();
            instance = new GuiNewChatTC(mc);
            // The in-game GUI holds its chat in a final field: swapped, so that whatever prints to
            // the chat or adds to the sent list reaches this one.
            try {
                ReflectionHelper.findField(GuiIngame.class, "field_73840_e", "persistantChatGUI").set(mc.field_71456_v, instance);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /** A line for the chat: the server's goes in with the number TabbyChat gave it, the client's with 0. */
    @Override
    public void func_146227_a(IChatComponent message) {
        TabbyChat tc = TabbyChat.getInstance();
        // Taken even while the mod is off, so that no number is left over for a later client line.
        int id = tc == null ? 0 : tc.takePendingId();
        if (tc == null || !tc.enabled()) {
            super.func_146227_a(message);
            return;
        }
        tc.addChatLine(message, id);
        resetDisplayedChat();
    }

    public float getScaleSetting() {
        return mc.field_71474_y.field_96691_E;
    }

    public boolean getChatOpen() {
        return mc.field_71462_r instanceof GuiChat;
    }

    /** The height for lines: vanilla's focused chat height while open, closedHeight percent of it closed. */
    public int getViewHeight(boolean open) {
        int height = (int) Math.floor(mc.field_71474_y.field_96694_H * 160 + 20);
        return open ? height : (int) (height * TabbyChat.lookSettings.closedHeight.getValue() / 100);
    }

    public int getMaxScroll() {
        int total = 0;
        for (Line line : lines) total += line.height;
        return Math.max(0, total - getViewHeight(true));
    }

    public int getScrollPosition() {
        return scrollPos;
    }

    public void setScrollPosition(float pos) {
        scrollPos = Math.max(0, Math.min(getMaxScroll(), Math.round(pos)));
    }

    /** The chat screen closed: the lines go back to the newest. */
    @Override
    public void func_146240_d() {
        scrollPos = 0;
        super.func_146240_d();
    }

    /** scroll: the chat screen's wheel and page keys, lines up. */
    @Override
    public void func_146229_b(int lines) {
        setScrollPosition(scrollPos + lines * LINE_HEIGHT);
    }

    /** One button a tab, laid out in the tray; laid out again every frame while the chat is open. */
    public List<ChatButton> tabButtons() {
        tabs.clear();
        for (ChatChannel tab : TabbyChat.getInstance().channelMap.values()) {
            ChatButton button = new ChatButton();
            button.channel = tab;
            tabs.add(button);
        }
        ChatBox.layoutTabs(tabs);
        return tabs;
    }

    public ChatMessage messageAt(int mouseX, int mouseY) {
        Hit hit = hit(mouseX, mouseY, false);
        return hit == null ? null : hit.line.message;
    }

    public ItemStack itemAt(int mouseX, int mouseY) {
        Hit hit = hit(mouseX, mouseY, true);
        return hit == null ? null : hit.item;
    }

    /** getChatComponent: the part under the mouse (LWJGL's pixels), for the game's hover texts and click events. */
    @Override
    public IChatComponent func_146236_a(int mouseX, int mouseY) {
        TabbyChat tc = TabbyChat.getInstance();
        if (tc == null || !tc.enabled()) return super.func_146236_a(mouseX, mouseY);
        Point at = ChatBox.scaleMouseCoords(mouseX, mouseY);
        if (at == null || !getChatOpen()) return null;
        Hit hit = hitInFrame(at.x - ChatBox.current.x, at.y - ChatBox.current.y, false);
        String text = hit == null ? "" : hit.line.text;
        int x = at.x - ChatBox.current.x - TabbyChat.lookSettings.getPadLeft();
        // Glyph by glyph, as the line was drawn: tags and § codes take no room.
        for (int i = 0; i < text.length() && x >= 0; i++) {
            if (text.charAt(i) == '\u00a7') i++;
            else if (!ChatTags.isTag(text.charAt(i)) && (x -= mc.field_71466_p.func_78256_a(text.substring(i, i + 1))) < 0)
                return hit.line.parts.get(i + hit.line.shift);
        }
        return null;
    }

    /** What was drawn at the mouse, in GUI coordinates. */
    private Hit hit(int mouseX, int mouseY, boolean item) {
        return hitInFrame((mouseX - ChatBox.current.x) / getScaleSetting(), (mouseY - ChatBox.bottom()) / getScaleSetting(), item);
    }

    /** What was drawn at a point of the chat's frame. */
    private Hit hitInFrame(float x, float y, boolean item) {
        for (Hit hit : hits) {
            if ((hit.item != null) == item && x >= hit.left && x < hit.right && y >= hit.top && y < hit.bottom) return hit;
        }
        return null;
    }

    private int textWidth() {
        TCSettingsLook look = TabbyChat.lookSettings;
        return ChatBox.current.width - look.getPadLeft() - look.getPadRight() - ChatScrollBar.getReservedWidth();
    }

    /** Wraps the active tab's messages anew; lines that came in on the tab shown before slide in. */
    public void resetDisplayedChat() {
        ChatChannel tab = TabbyChat.getInstance().getActiveChannel();
        List<ChatMessage> messages = tab.messages;
        FontRenderer fr = mc.field_71466_p;
        int counter = mc.field_71456_v.func_73834_c();
        int width = builtWidth = textWidth();
        builtEmoji = FinemojiHook.generation();
        int added = 0;
        boolean seen = false;
        lines.clear();
        for (int i = messages.size() - 1; i >= 0; i--) {
            ChatMessage message = messages.get(i);
            seen |= message == newest;
            Integer stamp = stamps.get(message);
            if (stamp == null) {
                // Came in now, or on a tab not shown as long ago as its clock says (20 ticks a second).
                stamps.put(message, stamp = counter - (int) ((Smooth.now() - message.shownAt) / 50));
            }
            List<ItemStack> items = new ArrayList<ItemStack>();
            List<IChatComponent> parts = new ArrayList<IChatComponent>();
            List<Integer> shifts = new ArrayList<Integer>();
            List<Line> wrapped = new ArrayList<Line>();
            int item = 0;
            for (String piece : wrap(tagged(message, items, parts), width, shifts)) {
                int icons = piece.length() - piece.replace(String.valueOf(ChatTags.ITEM_ICON), "").length();
                List<ItemStack> own = items.subList(Math.min(item, items.size()), Math.min(item += icons, items.size()));
                int reach = Math.max(FinemojiHook.reachAbove(fr, piece), icons > 0 ? ChatTags.itemIconReach() : 0);
                wrapped.add(new Line(message, piece, own, LINE_HEIGHT + reach, fr.func_78256_a(visible(piece)), stamp,
                        parts, shifts.get(wrapped.size())));
            }
            for (int j = wrapped.size() - 1; j >= 0; j--) {
                lines.add(wrapped.get(j));
                if (!seen) added += wrapped.get(j).height;
            }
        }
        if (tab != shownTab) scrollPos = 0;
        else if (added > 0 && (seen || newest == null)) {
            // Scrolled up, the view stays on the lines it shows, as the vanilla chat's does; only the newest slide in.
            if (scrollPos > 0) scrollPos += added;
            else Smooth.messageAdded(added);
        }
        shownTab = tab;
        newest = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        setScrollPosition(scrollPos);
    }

    /**
     * The message as one tagged line: an item's room (and the recipes' while NEI is there) before
     * a part whose hover shows an item, the face's room before the owner's name. parts gets the
     * part of each char (null in the face's room).
     */
    private static String tagged(ChatMessage message, List<ItemStack> items, List<IChatComponent> parts) {
        StringBuilder text = new StringBuilder();
        HoverEvent last = null;
        for (IChatComponent part : ChatComponentUtils.getTypeSafeIterable(message.text)) {
            HoverEvent hover = part.func_150256_b().func_150210_i();
            // Parts inherit their parent's hover: one item, one room.
            ItemStack stack = hover == last || !TabbyChat.lookSettings.itemIcons.getValue() ? null : shownItem(hover);
            last = hover;
            // Each part starts afresh, as the game's formatted text resets after each.
            if (text.length() > 0) text.append("\u00a7r");
            if (stack != null) {
                items.add(stack);
                text.append(ChatTags.itemRoom()).append(NeiRecipes.available() ? ChatTags.RECIPE_ROOM : "");
            }
            text.append(part.func_150256_b().func_150218_j()).append(part.func_150261_e());
            while (parts.size() < text.length()) parts.add(part);
        }
        int at = message.owner == null || !ChatFaces.inChat() ? -1 : text.indexOf(message.owner);
        if (at >= 0) {
            text.insert(at, ChatTags.HEAD_ROOM);
            parts.addAll(at, Collections.<IChatComponent>nCopies(ChatTags.HEAD_ROOM.length(), null));
        }
        return text.toString();
    }

    private static ItemStack shownItem(HoverEvent hover) {
        if (hover == null || hover.func_150701_a() != HoverEvent.Action.SHOW_ITEM) return null;
        try {
            NBTBase nbt = JsonToNBT.func_150315_a(hover.func_150702_b().func_150260_c());
            return nbt instanceof NBTTagCompound ? ItemStack.func_77949_a((NBTTagCompound) nbt) : null;
        } catch (NBTException e) {
            return null;
        }
    }

    /**
     * Cuts a tagged line to the width: at the last space that is not an icon's room, inside a word
     * that has none, and at a line break. The rest goes on in what the piece before ended in.
     * shifts gets, for each piece, what to add to an index in it past its carried formatting to
     * have the index in text.
     */
    private List<String> wrap(String text, int width, List<Integer> shifts) {
        FontRenderer fr = mc.field_71466_p;
        List<String> pieces = new ArrayList<String>();
        int shift = 0;
        while (true) {
            int cut = text.length(), space = -1, first = -1, taken = 0;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '\u00a7') {
                    i++;
                    continue;
                }
                if (c == '\n') {
                    cut = space = i;
                    break;
                }
                if (first < 0 && !ChatTags.isTag(c)) first = i;
                if (c == ' ' && !inRoom(text, i)) space = i;
                // The width so far, a glyph at a time: tags take no room.
                if (!ChatTags.isTag(c)) taken += fr.func_78256_a(String.valueOf(c));
                if (taken > width) {
                    cut = space > first ? space : Math.max(i, first + 1);
                    break;
                }
            }
            String piece = text.substring(0, cut);
            pieces.add(piece);
            shifts.add(shift);
            if (cut == text.length()) return pieces;
            String carried = carry(piece);
            int rest = cut == space ? cut + 1 : cut;
            shift += rest - carried.length();
            text = carried + text.substring(rest);
        }
    }

    /** The § formatting a piece ends in, then its open link, else its colour tag. */
    private static String carry(String piece) {
        StringBuilder fmt = new StringBuilder();
        for (int i = piece.indexOf('\u00a7'); i >= 0 && i + 1 < piece.length(); i = piece.indexOf('\u00a7', i + 2)) {
            char code = Character.toLowerCase(piece.charAt(i + 1));
            if ("0123456789abcdefr".indexOf(code) >= 0) fmt.setLength(0);
            if (code != 'r') fmt.append('\u00a7').append(code);
        }
        for (int i = piece.length() - 1; i >= 0; i--) {
            char c = piece.charAt(i);
            if (ChatTags.isLink(c)) return fmt.append(c).toString();
            if (c == ChatTags.LINK_END || c == ChatTags.COLOR_END || ChatTags.isColor(c)) break;
        }
        char color = ChatTags.lastColor(piece, (char) 0);
        return color == 0 ? fmt.toString() : fmt.append(color).toString();
    }

    /** Whether the space at i belongs to an icon's room, which stays whole. */
    private static boolean inRoom(String text, int i) {
        int mark = i;
        while (mark > 0 && text.charAt(mark - 1) == ' ') mark--;
        if (--mark < 0 || !ChatTags.isMark(text.charAt(mark))) return false;
        return i - mark < (text.charAt(mark) == ChatTags.ITEM_ICON ? ChatTags.itemRoom() : ChatTags.HEAD_ROOM).length();
    }

    /** The text as it takes room: without tags, with the spaces of icon rooms. */
    private static String visible(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (!ChatTags.isTag(c)) out.append(c);
        }
        return out.toString();
    }

    /** How much of a closed chat's line shows after age ticks: whole, then out through the curve. */
    private static float fade(int age, float fadeTime, ChatFadeEnum curve) {
        if (age >= SHOWN_TICKS) return 0;
        return fadeTime <= 0 ? 1 : (float) curve.apply(Math.min(1, (SHOWN_TICKS - age) / fadeTime));
    }

    @Override
    public void func_146230_a(int counter) {
        TabbyChat tc = TabbyChat.getInstance();
        if (tc == null || !tc.enabled()) {
            super.func_146230_a(counter);
            return;
        }
        TCSettingsLook look = TabbyChat.lookSettings;
        boolean open = getChatOpen();
        // Set here, not by the chat screen: the first frame after T is drawn while vanilla's is still the screen.
        if (open && !wasOpen) ChatBox.openedAt = Smooth.now();
        if (wasOpen && !open) ChatBox.closedAt = Smooth.now();
        wasOpen = open;
        int full = getViewHeight(true), closed = getViewHeight(false);
        // The box grows as the chat opens and shrinks back as it closes.
        int view = Math.round(open ? closed + (full - closed) * Smooth.openProgress(ChatBox.openedAt)
                : full - (full - closed) * Smooth.closeProgress(ChatBox.closedAt));
        int left = look.getPadLeft(), bottom = look.getPadBottom();
        ChatBox.place(new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d).func_78328_b(),
                (int) Math.floor(mc.field_71474_y.field_96692_F * 280 + 40), look.getPadTop() + view + bottom);
        if (textWidth() != builtWidth || FinemojiHook.generation() != builtEmoji) resetDisplayedChat();
        hits.clear();
        if (open) ChatBox.layoutTabs(tabs);
        else if (look.visibility.getValue() == ChatVisibilityEnum.OPEN_ONLY) return;

        Rectangle box = ChatBox.current;
        float opacity = mc.field_71474_y.field_74357_r * 0.9F + 0.1F;
        int text = 0xFFFFFF | (int) (255 * opacity) << 24;
        int bg = (int) (255 * look.backgroundAlpha() * opacity) << 24;
        boolean wide = look.background.getValue() == ChatBackgroundEnum.FULL;
        boolean highlight = TabbyChat.mentionSettings.highlight.getValue();
        GL11.glPushMatrix();
        GL11.glTranslatef(box.x, ChatBox.bottom(), 0);
        GL11.glScalef(getScaleSetting(), getScaleSetting(), 1);
        GL11.glEnable(GL11.GL_BLEND);
        if (open && wide) Gui.func_73734_a(0, ChatBox.tabTrayHeight - box.height, box.width, 0, look.backgroundRgb() | bg);
        int y = -bottom + (open ? scrollPos : 0), slide = Math.round(Smooth.slideOffset());
        boolean lowest = true;
        for (Line line : lines) {
            int top = y - line.height;
            if (top < -bottom - view) break;
            float alpha = (open || look.visibility.getValue() == ChatVisibilityEnum.ALWAYS ? 1
                    : fade(counter - line.stamp, look.fadeTime.getValue(), (ChatFadeEnum) look.fadeCurve.getValue()))
                    * Smooth.appear(line.message.shownAt);
            if (y <= -bottom && alpha * 255 > 3) {
                int under = y + slide;
                boolean marked = highlight && line.message.mention;
                if (!(open && wide) || marked) {
                    // The lowest line's background takes in the bottom padding.
                    Gui.func_73734_a(0, under - line.height, wide ? box.width : left + line.width + look.getPadRight(),
                            lowest ? slide : under, Smooth.fade((marked ? TabbyChat.mentionSettings.getColor() : look.backgroundRgb()) | bg, alpha, false));
                }
                lowest = false;
                drawLine(line, left, under, Smooth.fade(text, alpha, true), alpha);
            }
            y = top;
        }
        if (open) ChatScrollBar.drawScrollBar();
        GL11.glPopMatrix();
    }

    /** A line from x above its lower edge: its coloured pieces, the face and item icons at their marks. */
    private void drawLine(Line line, int x, int under, int color, float alpha) {
        FontRenderer fr = mc.field_71466_p;
        int textY = under - 8, item = 0, size = ChatTags.itemIconSize();
        hits.add(new Hit(0, under - line.height, ChatBox.current.width, under, line, null));
        List<ChatTags.Segment> segments = ChatTags.segments(line.text);
        if (segments == null) {
            fr.func_78261_a(line.text, x, textY, color);
            return;
        }
        ItemStack stack = null;
        for (ChatTags.Segment segment : segments) {
            if (segment.mark == ChatTags.HEAD_ICON) ChatFaces.draw(line.message.owner, x, textY, alpha);
            if (segment.mark == ChatTags.ITEM_ICON) stack = item < line.items.size() ? line.items.get(item++) : null;
            if (stack != null && (segment.mark == ChatTags.ITEM_ICON || segment.mark == ChatTags.RECIPE_ICON)) {
                int top = under - size + 1;
                if (segment.mark == ChatTags.RECIPE_ICON) {
                    fr.func_78261_a("\u2692", x, textY, color);
                } else {
                    GL11.glPushMatrix();
                    GL11.glTranslatef(x, top, 0);
                    GL11.glScalef(size / 16F, size / 16F, 1);
                    itemRender.func_82406_b(fr, mc.func_110434_K(), stack, 0, 0);
                    GL11.glPopMatrix();
                }
                hits.add(new Hit(x, top, x + size, top + size, line, stack));
            }
            fr.func_78261_a(segment.text, x, textY, segment.rgb < 0 ? color : color & 0xFF000000 | segment.rgb);
            x += fr.func_78256_a(segment.text);
        }
    }

    /**
     * A wrapped line: its tagged text, the items of its icons, its height and width; the part of
     * its char i is parts[i + shift].
     */
    private static final class Line {
        final ChatMessage message;
        final String text;
        final List<ItemStack> items;
        final int height, width, stamp, shift;
        final List<IChatComponent> parts;

        Line(ChatMessage message, String text, List<ItemStack> items, int height, int width, int stamp,
                List<IChatComponent> parts, int shift) {
            this.message = message;
            this.text = text;
            this.items = items;
            this.height = height;
            this.width = width;
            this.stamp = stamp;
            this.parts = parts;
            this.shift = shift;
        }
    }

    /** A drawn line or item icon, in the chat's frame. */
    private static final class Hit {
        final int left, top, right, bottom;
        final Line line;
        final ItemStack item;

        Hit(int left, int top, int right, int bottom, Line line, ItemStack item) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.line = line;
            this.item = item;
        }
    }
}
