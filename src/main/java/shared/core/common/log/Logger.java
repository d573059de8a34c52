package shared.core.common.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static void log(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }
}
