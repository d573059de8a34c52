package app.lib.text.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static void debug(String text, String value) {
        Log.d(TAG, text + value);
    }
}
