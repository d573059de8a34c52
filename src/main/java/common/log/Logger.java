package common.log;

import android.database.Cursor;
import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static void error(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void debug(String text, String value) {
        Log.d(TAG, text + value);
    }

    public static void logCursor(Cursor cursor, StringBuilder builder, String text) {
        if (cursor == null) {
            Log.d(TAG, builder.append("no cursor").append(text).toString());
            return;
        }
        try {
            Log.d(TAG, builder.append(cursor.getCount()).append(text).toString());
        } catch (RuntimeException e) {
            Log.e(TAG, text, e);
        }
    }
}
