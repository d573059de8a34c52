package app.log;

import android.util.Log;

import com.galdador.oner.base.intra.BaseRtn;

public final class Logger {

    private static final String TAG = "Logger";

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static void log(String text, int value) {
        Log.d(TAG, text + value);
    }

    public static void joinText(String text, String value) {
        Log.d(TAG, text + value);
    }

    public static void joinValue(String text, int value) {
        Log.d(TAG, text + value);
    }

    public static void error(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void logException(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void logError(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static String concat(StringBuilder builder, int value, String text) {
        return builder.append(value).append(text).toString();
    }

    public static StringBuilder startStatus(BaseRtn rtn, String text) {
        return new StringBuilder(rtn.getStatus()).append(text);
    }

    public static StringBuilder appendStatus(BaseRtn rtn, StringBuilder builder, String text) {
        return builder.append(rtn.getSys_time()).append(text);
    }

    public static String readStatus(BaseRtn rtn, StringBuilder builder, String text) {
        Log.d(TAG, builder.append(rtn.getMessage()).append(text).toString());
        return rtn.getStatus();
    }

    public static StringBuilder startRtnLog(BaseRtn rtn, String text) {
        return new StringBuilder(rtn.getStatus()).append(text);
    }

    public static StringBuilder appendRtnLog(BaseRtn rtn, StringBuilder builder, String text) {
        return builder.append(rtn.getSys_time()).append(text);
    }

    public static String finishRtnLog(BaseRtn rtn, StringBuilder builder, String text) {
        Log.d(TAG, builder.append(rtn.getMessage()).append(text).toString());
        return rtn.getStatus();
    }

    public static StringBuilder prefixUrl(String text) {
        return new StringBuilder(text);
    }

    public static String buildUrl(StringBuilder builder, String packageName, String tail) {
        return builder.append(packageName).append(tail).toString();
    }
}
