package app.core.util.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static void error(Exception e, String text) {
        Log.e(TAG, text, e);
    }
}
