// Stand-in for the app's native key holder: the real values are not rebuilt; every key is "" (no billing key, fixed local keys).
package com.ndk.util;

public class AES {

    public String getKey1() {
        return "";
    }

    public String getKey2() {
        return "";
    }

    public String getIv1() {
        return "";
    }
}
