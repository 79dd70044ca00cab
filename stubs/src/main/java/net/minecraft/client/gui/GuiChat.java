package net.minecraft.client.gui;

import net.minecraft.event.ClickEvent;
import net.minecraft.event.HoverEvent;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.IChatComponent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Stand-in for Minecraft 1.7.10's GuiChat: the chat input line; Enter sends and closes, the wheel scrolls the chat.
 * The chat part under the mouse shows its hover as plain text, and a left click suggests or runs its command.
 */
public class GuiChat extends GuiScreen {

    private String field_146409_v = ""; // defaultInputFieldText
    protected GuiTextField field_146415_a; // inputField

    public GuiChat() {
    }

    public GuiChat(String text) {
        field_146409_v = text;
    }

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        field_146415_a = new GuiTextField(field_146289_q, 4, field_146295_m - 12, field_146294_l - 4, 12);
        field_146415_a.func_146203_f(100);
        field_146415_a.func_146185_a(false);
        field_146415_a.func_146195_b(true);
        field_146415_a.func_146180_a(field_146409_v);
        field_146415_a.func_146205_d(false);
    }

    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
        field_146297_k.field_71456_v.func_146158_b().func_146240_d();
    }

    @Override
    public void func_73876_c() {
        field_146415_a.func_146178_a();
    }

    /**
     * Tab completion and Up/Down through the sent history are not handled here as in Minecraft, so
     * those keys go to the text field.
     */
    @Override
    protected void func_73869_a(char c, int key) {
        GuiNewChat chat = field_146297_k.field_71456_v.func_146158_b();
        if (key == Keyboard.KEY_RETURN || key == Keyboard.KEY_NUMPADENTER) {
            String text = field_146415_a.func_146179_b().trim();
            if (!text.isEmpty())
                func_146403_a(text);
            field_146297_k.func_147108_a(null);
        } else if (key == 201 || key == 209) { // PRIOR / NEXT: a page of lines
            chat.func_146229_b((key == 201 ? 1 : -1) * (chat.func_146232_i() - 1));
        } else if (key == Keyboard.KEY_ESCAPE || !field_146415_a.func_146201_a(c, key)) {
            super.func_73869_a(c, key);
        }
    }

    /** sendChatMessage: into the sent history, then to the server. */
    public void func_146403_a(String text) {
        // Unlike Forge's GuiChat, no client-side command is tried first, so every message goes to
        // the server.
        field_146297_k.field_71456_v.func_146158_b().func_146239_a(text);
        field_146297_k.field_71439_g.func_71165_d(text);
    }

    @Override
    public void func_146274_d() {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0)
            field_146297_k.field_71456_v.func_146158_b().func_146229_b((wheel > 0 ? 1 : -1) * (func_146272_n() ? 1 : 7));
    }

    @Override
    protected void func_73864_a(int x, int y, int button) {
        IChatComponent part = button == 0 ? field_146297_k.field_71456_v.func_146158_b().func_146236_a(Mouse.getX(), Mouse.getY()) : null;
        ClickEvent click = part == null ? null : part.func_150256_b().func_150235_h();
        if (click != null) {
            // Only SUGGEST_COMMAND and RUN_COMMAND are acted on, and the chat-links setting is not
            // checked; Minecraft's GuiChat also opens links and files.
            if (click.func_150669_a() == ClickEvent.Action.SUGGEST_COMMAND)
                field_146415_a.func_146180_a(click.func_150668_b());
            else if (click.func_150669_a() == ClickEvent.Action.RUN_COMMAND)
                func_146403_a(click.func_150668_b());
            return;
        }
        field_146415_a.func_146192_a(x, y, button);
        super.func_73864_a(x, y, button);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partial) {
        func_73734_a(2, field_146295_m - 14, field_146294_l - 2, field_146295_m - 2, 0x80000000);
        field_146415_a.func_146194_f();
        IChatComponent part = field_146297_k.field_71456_v.func_146158_b().func_146236_a(Mouse.getX(), Mouse.getY());
        HoverEvent hover = part == null ? null : part.func_150256_b().func_150210_i();
        // A SHOW_ACHIEVEMENT hover shows nothing here, and the others draw one plain line rather
        // than Minecraft's tooltip box.
        String tip = hover == null ? null : hover.func_150701_a() == HoverEvent.Action.SHOW_TEXT ? hover.func_150702_b().func_150254_d()
                : hover.func_150701_a() == HoverEvent.Action.SHOW_ITEM ? itemName(hover.func_150702_b().func_150260_c()) : null;
        if (tip != null)
            field_146289_q.func_78261_a(tip, mouseX + 12, mouseY - 12, 0xFFFFFFFF);
        super.func_73863_a(mouseX, mouseY, partial);
    }

    /** The name of the item in a SHOW_ITEM hover's NBT text. */
    private static String itemName(String nbt) {
        try {
            NBTBase tag = JsonToNBT.func_150315_a(nbt);
            ItemStack stack = tag instanceof NBTTagCompound ? ItemStack.func_77949_a((NBTTagCompound) tag) : null;
            return stack == null ? "Invalid Item!" : stack.func_82833_r();
        } catch (NBTException e) {
            return "Invalid Item!";
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
