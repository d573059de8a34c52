package lib.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static void error(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void describe(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void logError(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder joinedBuilder(String text, int value, String suffix) {
        return new StringBuilder(text).append(value).append(suffix);
    }

    public static String concat(StringBuilder builder, int value, String text) {
        return builder.append(value).append(text).toString();
    }

    public static String append(StringBuilder builder, int value, String text) {
        return builder.append(value).append(text).toString();
    }

    public static void logValue(String text, int value) {
        Log.d(TAG, text + value);
    }

    public static void logMessage(String text, String value) {
        Log.d(TAG, text + value);
    }
}
