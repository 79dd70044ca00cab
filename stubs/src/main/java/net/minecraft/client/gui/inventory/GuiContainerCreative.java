package net.minecraft.client.gui.inventory;

import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

/** Stand-in for Minecraft 1.7.10's creative inventory: its slots wrap the real ones (the wrapped slot is the first Slot field). */
public class GuiContainerCreative extends GuiContainer {

    public GuiContainerCreative(final Container inventory) {
        super(new Container() {
            {
                for (Object o : inventory.field_75151_b)
                    func_75146_a(new CreativeSlot((Slot) o));
            }
        });
    }

    static class CreativeSlot extends Slot {
        private final Slot field_148332_b; // the wrapped slot

        CreativeSlot(Slot wrapped) {
            super(wrapped.field_75224_c, wrapped.getSlotIndex(), wrapped.field_75223_e, wrapped.field_75221_f);
            field_148332_b = wrapped;
        }
    }
}
