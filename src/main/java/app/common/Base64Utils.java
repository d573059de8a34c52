/*
 * Produces Base64 text for bytes and returns that text re-encoded in a named charset.
 */
package app.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    // Returns the Base64 text of data, encoded in charset.
    public static byte[] encodeBase64(byte[] data, String charset) throws UnsupportedEncodingException {
        // An unknown charset name throws UnsupportedEncodingException.
        return Base64.encodeToString(data, Base64.NO_WRAP).getBytes(charset);
    }
}
