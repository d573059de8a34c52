package util.log;

import android.util.Log;

import app.common.FileUtils;

public final class Logger {

    private static final String TAG = "Logger";

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text, int value, String suffix) {
        return new StringBuilder(text).append(value).append(suffix);
    }

    public static StringBuilder startLine(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder logMessage(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newMessage(String text) {
        return new StringBuilder(text);
    }

    public static void logException(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void logError(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static String appendValues(StringBuilder builder, int value, String text) {
        return builder.append(value).append(text).toString();
    }

    public static String joinValue(StringBuilder builder, int value, String text) {
        return builder.append(value).append(text).toString();
    }

    public static void logValue(String text, int value) {
        Log.d(TAG, text + value);
    }

    public static void logDebug(String text, String value) {
        Log.d(TAG, text + value);
    }

    public static void debug(String text, String value) {
        Log.d(TAG, text + value);
    }

    public static String buildPath(String table, String name, StringBuilder dir) {
        return dir.append(FileUtils.getJpgFileName(table, name)).toString();
    }

    public static StringBuilder logThread(Thread thread, String text) {
        thread.start();
        return new StringBuilder(text);
    }

    public static StringBuilder startWithMessage(Thread thread, String text) {
        thread.start();
        return new StringBuilder(text);
    }
}
