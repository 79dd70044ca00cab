package net.minecraft.util;

/** Stand-in for Minecraft 1.7.10's MathHelper. */
public class MathHelper {

    /** clamp_float */
    public static float func_76131_a(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }
}
