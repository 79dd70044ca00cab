package org.lwjgl.opengl;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for LWJGL 2's GL11: there is no GL context here, so drawing does nothing. Textures
 * get distinct names and remember the size they were given, which is what the code reads back.
 */
public class GL11 {
    public static final int GL_BLEND = 0x0BE2;
    public static final int GL_LIGHTING = 0x0B50;
    public static final int GL_DEPTH_TEST = 0x0B71;
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_ALPHA_TEST = 0x0BC0;
    public static final int GL_SMOOTH = 0x1D01;
    public static final int GL_FLAT = 0x1D00;
    public static final int GL_TEXTURE_MIN_FILTER = 0x2801;
    public static final int GL_TEXTURE_MAG_FILTER = 0x2800;
    public static final int GL_LINEAR_MIPMAP_LINEAR = 0x2703;
    public static final int GL_NEAREST = 0x2600;
    public static final int GL_TEXTURE_WRAP_S = 0x2802;
    public static final int GL_TEXTURE_WRAP_T = 0x2803;
    public static final int GL_RGBA = 0x1908;
    public static final int GL_TEXTURE_WIDTH = 0x1000;
    public static final int GL_TEXTURE_HEIGHT = 0x1001;

    private static int lastName;
    private static int bound;
    private static final Map<Integer, int[]> sizes = new HashMap<>();

    public static int glGenTextures() {
        return ++lastName;
    }

    public static void glDeleteTextures(int texture) {
        sizes.remove(texture);
    }

    public static void glBindTexture(int target, int texture) {
        bound = texture;
    }

    public static void glTexImage2D(int target, int level, int internalFormat, int width, int height,
            int border, int format, int type, IntBuffer pixels) {
        // Only the level-0 size is kept and the pixels are ignored, whereas real GL stores an
        // image for each level.
        if (level == 0) {
            sizes.put(bound, new int[] {width, height});
        }
    }

    /** The size the bound texture was given; 0 for one without an image. */
    public static int glGetTexLevelParameteri(int target, int level, int pname) {
        int[] size = sizes.get(bound);
        // Target and level are ignored, and any pname other than GL_TEXTURE_WIDTH returns the
        // height, unlike GL.
        return size == null ? 0 : size[pname == GL_TEXTURE_WIDTH ? 0 : 1];
    }

    public static void glTexParameteri(int target, int pname, int param) {
    }

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }

    public static void glPushMatrix() {
    }

    public static void glPopMatrix() {
    }

    public static void glTranslatef(float x, float y, float z) {
    }

    public static void glScalef(float x, float y, float z) {
    }

    public static void glRotatef(float angle, float x, float y, float z) {
    }

    public static void glNormal3f(float x, float y, float z) {
    }

    public static void glColor4f(float r, float g, float b, float a) {
    }

    public static void glDepthMask(boolean flag) {
    }

    public static void glShadeModel(int mode) {
    }
}
