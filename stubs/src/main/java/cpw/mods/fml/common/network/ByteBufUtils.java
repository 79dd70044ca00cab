package cpw.mods.fml.common.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

/** Stand-in for FML's ByteBufUtils: UTF-8 strings behind a VarInt byte count of at most two bytes. */
public class ByteBufUtils {
    private static final int MAX_LENGTH_BYTES = 2;

    public static String readUTF8String(ByteBuf from) {
        int length = 0;
        for (int shift = 0;; shift += 7) {
            if (shift >= 7 * MAX_LENGTH_BYTES) {
                throw new IllegalArgumentException("String length longer than " + MAX_LENGTH_BYTES + " bytes");
            }
            byte b = from.readByte();
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
        }
        byte[] bytes = new byte[length];
        from.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static void writeUTF8String(ByteBuf to, String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        if (length >= 1 << 7 * MAX_LENGTH_BYTES) {
            throw new IllegalArgumentException("String too long: " + length + " bytes");
        }
        // 7 bits a byte, the lowest first; the top bit says another byte follows
        while (length >= 0x80) {
            to.writeByte(length & 0x7F | 0x80);
            length >>>= 7;
        }
        to.writeByte(length);
        to.writeBytes(bytes);
    }
}
