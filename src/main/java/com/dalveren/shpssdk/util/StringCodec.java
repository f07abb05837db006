/*
 * Turns hex text into a string: pairs of hex digits become bytes, each byte is XORed with the
 * key's characters in a repeating cycle, and the bytes are read as UTF-8.
 */
package com.dalveren.shpssdk.util;

import java.io.UnsupportedEncodingException;

public class StringCodec {
    private static final String CHARSET = "UTF-8";
    /**
     * All the Hexadecimal digits
     */
    protected static final char[] HEX_DIGITS =
            new char[] {
                    0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36,
                    0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46};

    public static String decode(String text, String key) {
        String result;
        try {
            result = new String(xorWithKey(hexToBytes(text), key), CHARSET);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so this fallback with the platform charset is not
            // expected to run.
            result = new String(xorWithKey(hexToBytes(text), key));
        }
        return result;
    }

    /**
     * Each pair becomes one byte, high digit first: "1A" gives (1 << 4) + 10 = 26. An odd-length
     * input throws at charAt(i + 1). A non-hex character yields digit -1 and a wrong byte rather
     * than an error.
     */
    public static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i = i + 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return bytes;
    }

    private static byte[] xorWithKey(byte[] a, String key) {
        byte[] out = new byte[a.length];
        int len = a.length;
        int key_len = key.length();
        int key_idx = 0;
        for (int idx = 0; idx < len; idx++) {
            // The key index wraps, so a 3-character key over 5 bytes uses positions 0, 1, 2, 0, 1.
            // An empty key throws on the first charAt.
            if (key_idx >= key_len) {
                key_idx = 0;
            }
            out[idx] = (byte) (a[idx] ^ (key.charAt(key_idx++)));
        }
        return out;
    }

    /**
     * The key is ignored. The result is true once the length is 32768 or more (32768 × 2 = 65536),
     * and null gives false.
     */
    public static boolean exceedsLimit(String text, String key) {
        return text != null && (text.length() * 2 >= 65535);
    }
}
