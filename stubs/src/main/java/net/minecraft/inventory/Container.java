package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.7.10's Container: the slots of an open window. */
public abstract class Container {

    @SuppressWarnings("rawtypes")
    public List field_75151_b = new ArrayList(); // inventorySlots
    public int field_75152_c; // windowId

    /** addSlotToContainer: the slot's number is its place in this window. */
    @SuppressWarnings("unchecked")
    protected Slot func_75146_a(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        return slot;
    }
}
