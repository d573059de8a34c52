/*
 * Turns text into Base64 of its UTF-8 bytes and back. encrypt and decrypt are the same calls under
 * other names. A null input gives "" in both directions instead of throwing.
 */
package app.common;

import android.util.Base64;

import app.fragment.DatabaseBase;

import java.nio.charset.StandardCharsets;

// Reversible text encoding shared by the request protocol, the content server and local storage:
// Base64 of the UTF-8 bytes. decode gives "" for input that is not valid Base64.
public class AuthCodeUtil {

    public static String encode(String text) {
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        if (text == null) return "";
        try {
            // NO_WRAP keeps the output on one line; for example, "hi" encodes as "aGk=" and
            // decodes back to "hi".
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String encrypt(String text) {
        // Gives exactly the output of encode, so both forms are interchangeable.
        return encode(text);
    }

    public static String decrypt(String text) {
        return decode(text);
    }

    // Stored text columns follow the same rule as DatabaseBase.decryptText.
    public static String encodeText(String text) {
        return DatabaseBase.decryptText(text);
    }
}
