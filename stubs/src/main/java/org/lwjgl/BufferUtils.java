package org.lwjgl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/** Stand-in for LWJGL 2's BufferUtils: direct buffers in native order, as GL wants them. */
public class BufferUtils {
    public static IntBuffer createIntBuffer(int size) {
        return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
    }
}
