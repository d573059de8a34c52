// Stand-in for the app's native key holder (real values not rebuilt): every key is "", so no billing key is supplied and local file keys are fixed, non-secret values.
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
