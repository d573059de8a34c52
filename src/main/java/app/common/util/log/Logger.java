package app.common.util.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String appendAndBuild(StringBuilder builder, int value, String text) {
        return builder.append(value).append(text).toString();
    }

    public static void describe(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void join(String text, int value) {
        Log.d(TAG, text + value);
    }

    public static void logError(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void logDebug(String text, String value) {
        Log.d(TAG, text + value);
    }
}
