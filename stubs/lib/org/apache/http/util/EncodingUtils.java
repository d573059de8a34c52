// Stand-in for httpcore's EncodingUtils: the string's bytes in the named charset, else the default one.
package org.apache.http.util;

import java.io.UnsupportedEncodingException;

public final class EncodingUtils {

    public static byte[] getBytes(String data, String charset) {
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }
}
