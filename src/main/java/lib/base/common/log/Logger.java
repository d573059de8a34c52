package lib.base.common.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static void error(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }
}
