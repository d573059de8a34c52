package app.util.log.core;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static void d(String text, String value) {
        Log.d(TAG, text + value);
    }

    public static void exception(Exception e, String text) {
        Log.e(TAG, text, e);
    }
}
