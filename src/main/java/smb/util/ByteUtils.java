/*
 * Converts big-endian unsigned byte arrays to an int.
 */
package smb.util;

public final class ByteUtils {
    // Unsigned bytes, first byte highest: {0x01, 0x2C} gives 300.
    public static int toInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Each byte shifts the total left by eight bits; an empty array gives 0, and past four
            // bytes the oldest bytes fall off the top.
            value = value << 8 | b & 0xff;
        }
        return value;
    }
}
