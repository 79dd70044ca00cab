package net.minecraft.client.settings;

/** Stand-in for Minecraft 1.7.10's GameSettings: the chat options, the GUI scale and the vanilla chat key bindings. */
public class GameSettings {

    public float field_74357_r = 1.0F; // chatOpacity
    public float field_96691_E = 1.0F; // chatScale
    public float field_96692_F = 1.0F; // chatWidth
    public float field_96694_H = 1.0F; // chatHeightFocused
    public float field_96693_G = 0.44366196F; // chatHeightUnfocused
    public int field_74335_Z; // guiScale, 0 = auto
    public boolean field_74319_N; // hideGUI (F1)
    public KeyBinding field_74310_D = new KeyBinding("key.chat", 20, "key.categories.multiplayer");
    public KeyBinding field_74323_J = new KeyBinding("key.command", 53, "key.categories.multiplayer");
    public KeyBinding field_74321_H = new KeyBinding("key.playerlist", 15, "key.categories.multiplayer");
    /** keyBindings: the list the controls show; ClientRegistry appends the mods' bindings. */
    public KeyBinding[] field_74324_K = {field_74310_D, field_74323_J, field_74321_H};
}
