package net.minecraft.client.gui;

/** Stand-in for Minecraft 1.7.10's GuiPlayerInfo: one entry of the server's player list. */
public class GuiPlayerInfo {

    public final String field_78831_a; // name
    public int field_78829_b; // responseTime: ping in ms, < 0 unknown

    public GuiPlayerInfo(String name) {
        field_78831_a = name;
    }
}
