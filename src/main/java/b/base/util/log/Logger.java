package b.base.util.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static void error(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void debug(String text, String value) {
        Log.d(TAG, text + value);
    }

    public static StringBuilder info(String text) {
        return new StringBuilder(text);
    }
}
