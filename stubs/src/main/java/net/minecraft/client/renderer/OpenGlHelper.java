package net.minecraft.client.renderer;

/** Stand-in for Minecraft 1.7.10's OpenGlHelper: no GL here. */
public class OpenGlHelper {

    /** glBlendFunc (separate colour and alpha factors): nothing to set without GL. */
    public static void func_148821_a(int srcColor, int dstColor, int srcAlpha, int dstAlpha) {
    }
}
