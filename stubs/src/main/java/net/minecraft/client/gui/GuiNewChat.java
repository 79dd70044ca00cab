package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

/**
 * Stand-in for Minecraft 1.7.10's GuiNewChat: the chat lines (wrapped to the chat width), the sent history, scrolling
 * and drawing in GUI coordinates (the host does no GL translation: the bottom line ends 28 px above the screen's
 * bottom, 2 px from the left).
 */
public class GuiNewChat extends Gui {

    private static final int KEPT = 100, LINE = 9;

    /** One row on screen: its text, each piece in the § code of its part. */
    private static class Row {
        final int tick, id;
        final StringBuilder text = new StringBuilder();

        Row(int tick, int id) {
            this.tick = tick;
            this.id = id;
        }
    }

    private final Minecraft field_146247_f;
    private final List<String> field_146248_g = new ArrayList<String>(); // sentMessages
    private final List<Row> field_146253_i = new ArrayList<Row>(); // drawnChatLines, newest first
    private int field_146250_j; // scrollPos

    public GuiNewChat(Minecraft mc) {
        field_146247_f = mc;
    }

    /** drawChat: the newest rows; closed, a row fades out 10 s after it came in. */
    public void func_146230_a(int updateCounter) {
        boolean open = func_146241_e();
        int bottom = new ScaledResolution(field_146247_f, field_146247_f.field_71443_c, field_146247_f.field_71440_d).func_78328_b() - 28;
        float opacity = field_146247_f.field_71474_y.field_74357_r * 0.9F + 0.1F;
        for (int i = 0; i < func_146232_i() && i + field_146250_j < field_146253_i.size(); i++) {
            Row row = field_146253_i.get(i + field_146250_j);
            int age = updateCounter - row.tick;
            double left = open ? 1 : Math.max(0, Math.min(1, (200 - age) / 20.0));
            int alpha = (int) (255 * left * opacity);
            if (alpha <= 3)
                continue;
            int y = bottom - i * LINE;
            func_73734_a(2, y - LINE, 2 + func_146228_f() + 4, y, (alpha / 2) << 24);
            field_146247_f.field_71466_p.func_78261_a(row.text.toString(), 2, y - 8, 0xFFFFFF | alpha << 24);
        }
    }

    /** printChatMessage */
    public void func_146227_a(IChatComponent message) {
        func_146234_a(message, 0);
    }

    /** printChatMessageWithOptionalDeletion: a non-zero id replaces the line of that id. */
    public void func_146234_a(IChatComponent message, int id) {
        if (id != 0)
            func_146242_c(id);
        int tick = field_146247_f.field_71456_v.func_73834_c();
        FontRenderer font = field_146247_f.field_71466_p;
        int width = func_146228_f(), used = 0;
        List<Row> rows = new ArrayList<Row>();
        Row row = new Row(tick, id);
        for (IChatComponent part : message) {
            String text = part.func_150261_e();
            while (!text.isEmpty()) {
                String fit = font.func_78269_a(text, width - used);
                if (fit.isEmpty() && used == 0)
                    fit = text.substring(0, 1); // a glyph wider than the chat still has to go somewhere
                if (!fit.isEmpty()) {
                    row.text.append(part.func_150256_b().func_150218_j()).append(fit).append(EnumChatFormatting.RESET);
                    used += font.func_78256_a(fit);
                    text = text.substring(fit.length());
                }
                if (!text.isEmpty()) {
                    rows.add(row);
                    row = new Row(tick, id);
                    used = 0;
                }
            }
        }
        rows.add(row);
        for (Row r : rows)
            field_146253_i.add(0, r);
        while (field_146253_i.size() > KEPT)
            field_146253_i.remove(KEPT);
        // A scrolled-up view stays on the lines it shows.
        if (field_146250_j > 0)
            func_146229_b(rows.size());
    }

    /** getSentMessages */
    public List<String> func_146238_c() {
        return field_146248_g;
    }

    /** addToSentMessages: a repeat of the last one is not kept twice. */
    public void func_146239_a(String message) {
        if (field_146248_g.isEmpty() || !field_146248_g.get(field_146248_g.size() - 1).equals(message))
            field_146248_g.add(message);
    }

    /** resetScroll */
    public void func_146240_d() {
        field_146250_j = 0;
    }

    /** scroll: by lines, up is positive, kept within the lines there are. */
    public void func_146229_b(int lines) {
        field_146250_j = Math.max(0, Math.min(field_146250_j + lines, field_146253_i.size() - func_146232_i()));
    }

    /** getChatComponent: the part under the mouse; the stand-in's rows keep only their text, so none. */
    public IChatComponent func_146236_a(int x, int y) {
        return null;
    }

    /** getChatOpen */
    public boolean func_146241_e() {
        return field_146247_f.field_71462_r instanceof GuiChat;
    }

    /** deleteChatLine */
    public void func_146242_c(int id) {
        for (int i = field_146253_i.size() - 1; i >= 0; i--)
            if (field_146253_i.get(i).id == id)
                field_146253_i.remove(i);
    }

    /** getChatWidth */
    public int func_146228_f() {
        return (int) (field_146247_f.field_71474_y.field_96692_F * 280 + 40);
    }

    /** getLineCount: closed or open height in rows. */
    public int func_146232_i() {
        float height = func_146241_e() ? field_146247_f.field_71474_y.field_96694_H : field_146247_f.field_71474_y.field_96693_G;
        return (int) (height * 160 + 20) / LINE;
    }
}
