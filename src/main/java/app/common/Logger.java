package app.common;

import android.os.Bundle;

public final class Logger {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
