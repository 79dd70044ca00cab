package net.minecraft.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for Minecraft 1.7.10's ChatComponentStyle: siblings inherit this part's style through ChatStyle's parent. */
public abstract class ChatComponentStyle implements IChatComponent {

    protected List<IChatComponent> field_150264_a = new ArrayList<IChatComponent>(); // siblings
    private ChatStyle field_150263_b; // style, made on first use

    public IChatComponent func_150257_a(IChatComponent sibling) {
        sibling.func_150256_b().func_150221_a(func_150256_b());
        field_150264_a.add(sibling);
        return this;
    }

    public List<IChatComponent> func_150253_a() {
        return field_150264_a;
    }

    public IChatComponent func_150258_a(String text) {
        return func_150257_a(new ChatComponentText(text));
    }

    public IChatComponent func_150255_a(ChatStyle style) {
        field_150263_b = style;
        for (IChatComponent sibling : field_150264_a)
            sibling.func_150256_b().func_150221_a(style);
        return this;
    }

    public ChatStyle func_150256_b() {
        if (field_150263_b == null)
            func_150255_a(new ChatStyle());
        return field_150263_b;
    }

    public Iterator<IChatComponent> iterator() {
        // Yields the parts themselves, this one first and then each sibling depth first, whereas
        // vanilla's iterator yields copies of the siblings with their styles copied too.
        List<IChatComponent> parts = new ArrayList<IChatComponent>();
        parts.add(this);
        for (IChatComponent sibling : field_150264_a)
            for (IChatComponent part : sibling)
                parts.add(part);
        return parts.iterator();
    }

    public String func_150260_c() {
        StringBuilder sb = new StringBuilder();
        for (IChatComponent part : this)
            sb.append(part.func_150261_e());
        return sb.toString();
    }

    public String func_150254_d() {
        StringBuilder sb = new StringBuilder();
        for (IChatComponent part : this) {
            String text = part.func_150261_e();
            if (!text.isEmpty())
                sb.append(part.func_150256_b().func_150218_j()).append(text).append(EnumChatFormatting.RESET);
        }
        return sb.toString();
    }
}
