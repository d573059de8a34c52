/*
 * Decodes text bytes and re-encodes them in another charset.
 */
package app.util.common;

import java.io.UnsupportedEncodingException;

public class CharsetConverter {

    // Re-encodes text bytes into charset; bytes with a UTF-16 byte-order mark are read as UTF-16,
    // others as UTF-8.
    public static byte[] convert(byte[] bytes, String charset) throws UnsupportedEncodingException {
        // Both byte orders of the mark are checked; fewer than two bytes always means UTF-8.
        boolean utf16 = bytes.length >= 2 && ((bytes[0] == (byte) 0xFE && bytes[1] == (byte) 0xFF)
                || (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE));
        // The UTF-16 decoder uses the mark to choose byte order and drops it. For example, FF FE
        // 41 00 decodes to "A".
        return new String(bytes, utf16 ? "UTF-16" : "UTF-8").getBytes(charset);
    }
}
