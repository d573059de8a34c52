package app.support.internal.log;

import android.os.Bundle;
import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static void log(String text, String value) {
        Log.d(TAG, text + value);
    }

    public static StringBuilder stringBuilder(String text) {
        return new StringBuilder(text);
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
