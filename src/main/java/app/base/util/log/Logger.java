package app.base.util.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static void debug(String text, String value) {
        Log.d(TAG, text + value);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static String join(String first, String separator, String last) {
        return first + separator + last;
    }

    public static void error(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void info(String text, int value) {
        Log.d(TAG, text + value);
    }

    public static void log(String text, int value) {
        Log.d(TAG, text + value);
    }
}
