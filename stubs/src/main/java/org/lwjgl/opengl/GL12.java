package org.lwjgl.opengl;

/** Stand-in for LWJGL 2's GL 1.2 constants (there is no GL context here). */
public class GL12 {
    public static final int GL_TEXTURE_MAX_LEVEL = 0x813D;
    public static final int GL_CLAMP_TO_EDGE = 0x812F;
    public static final int GL_BGRA = 0x80E1;
    public static final int GL_UNSIGNED_INT_8_8_8_8_REV = 0x8367;
}
