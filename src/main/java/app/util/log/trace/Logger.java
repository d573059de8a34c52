package app.util.log.trace;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static void concat(String text, int value) {
        Log.d(TAG, text + value);
    }

    public static String appendInt(StringBuilder builder, int value, String text) {
        return builder.append(value).append(text).toString();
    }

    public static void concatError(Exception e, String text) {
        Log.e(TAG, text, e);
    }
}
