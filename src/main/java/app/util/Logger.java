package app.util;

import android.util.Log;

import app.common.FileUtils;

public final class Logger {

    private static final String TAG = "Logger";

    public static void logException(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void log(String text, int value) {
        Log.d(TAG, text + value);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String buildFilePath(String table, String name, StringBuilder dir) {
        return dir.append(FileUtils.getJpgFileName(table, name)).toString();
    }

    public static String buildPath(String table, String name, StringBuilder dir) {
        return dir.append(FileUtils.getJpgFileName(table, name)).toString();
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder startAndBuild(Thread thread, String text) {
        thread.start();
        return new StringBuilder(text);
    }
}
