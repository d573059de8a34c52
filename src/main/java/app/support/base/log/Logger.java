package app.support.base.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static void concat(String text, String value) {
        Log.d(TAG, text + value);
    }

    public static void logException(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void concatValue(String text, int value) {
        Log.d(TAG, text + value);
    }
}
