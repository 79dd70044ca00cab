package net.minecraft.util;

import java.util.List;

/** Stand-in for Minecraft 1.7.10's chat component: iterating gives this part, then its siblings' parts, depth first. */
public interface IChatComponent extends Iterable<IChatComponent> {

    IChatComponent func_150255_a(ChatStyle style); // setChatStyle

    ChatStyle func_150256_b(); // getChatStyle

    IChatComponent func_150258_a(String text); // appendText

    IChatComponent func_150257_a(IChatComponent sibling); // appendSibling

    String func_150261_e(); // getUnformattedTextForChat: this part alone

    String func_150260_c(); // getUnformattedText: all parts

    String func_150254_d(); // getFormattedText: all parts with § codes

    List<IChatComponent> func_150253_a(); // getSiblings
}
