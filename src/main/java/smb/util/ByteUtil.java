/*
 * Renders byte arrays as readable hex text.
 */
package smb.util;

public final class ByteUtil {
    // Hex bytes separated by spaces, e.g. "66 15 23"; null gives "".
    public static String toDisplayString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // The space goes before every byte but the first, so the text never ends with a
                // space.
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                // Masking with 0xff keeps negative bytes to two digits: (byte) -1 prints "FF", not
                // a sign-extended value.
                builder.append(String.format("%02X", b & 0xff));
            }
        }
        return builder.toString();
    }
}
