package support.logging;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String join(String first, String separator, String last) {
        return first + separator + last;
    }

    public static String appendText(StringBuilder builder, int value, String text) {
        return builder.append(value).append(text).toString();
    }

    public static void errorText(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void joinText(String text, int value) {
        Log.d(TAG, text + value);
    }
}
