package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

/** Stand-in for Minecraft 1.7.10's GuiContainer: a 176x166 window of slots; drawing finds the slot under the mouse. */
public abstract class GuiContainer extends GuiScreen {

    public Container field_147002_h; // inventorySlots
    private Slot field_147006_u; // theSlot: hovered, read by reflection
    protected int field_146999_f = 176, field_147000_g = 166; // xSize, ySize

    public GuiContainer(Container container) {
        field_147002_h = container;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partial) {
        int left = (field_146294_l - field_146999_f) / 2, top = (field_146295_m - field_147000_g) / 2;
        field_147006_u = null;
        for (Object o : field_147002_h.field_75151_b) {
            Slot slot = (Slot) o;
            int x = mouseX - left - slot.field_75223_e, y = mouseY - top - slot.field_75221_f;
            if (x >= -1 && y >= -1 && x < 17 && y < 17)
                field_147006_u = slot;
        }
        super.func_73863_a(mouseX, mouseY, partial);
    }
}
