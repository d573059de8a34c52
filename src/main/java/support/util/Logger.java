package support.util;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static StringBuilder b(String text) {
        return new StringBuilder(text);
    }

    public static void d(String text, String value) {
        Log.d(TAG, text + value);
    }

    public static void a(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void c(String text, int value) {
        Log.d(TAG, text + value);
    }
}
