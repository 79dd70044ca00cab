package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** Stand-in for Minecraft 1.7.10's ScaledResolution: the GUI scale and size for a display size. */
public class ScaledResolution {

    private final int field_78333_a, field_78331_b, field_78332_c; // scaledWidth, scaledHeight, scaleFactor

    public ScaledResolution(Minecraft mc, int width, int height) {
        int limit = mc.field_71474_y.field_74335_Z == 0 ? 1000 : mc.field_71474_y.field_74335_Z;
        int f = 1;
        // Auto (and any set scale) stops at the largest factor that leaves at least 320x240 GUI pixels.
        while (f < limit && width / (f + 1) >= 320 && height / (f + 1) >= 240)
            f++;
        field_78332_c = f;
        field_78333_a = (width + f - 1) / f;
        field_78331_b = (height + f - 1) / f;
    }

    public int func_78326_a() {
        return field_78333_a;
    }

    public int func_78328_b() {
        return field_78331_b;
    }

    public int func_78325_e() {
        return field_78332_c;
    }
}
