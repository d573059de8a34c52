package app.support.util.log;

import android.util.Log;

import com.galdador.oner.base.intra.BaseRtn;

public final class Logger {

    private static final String TAG = "Logger";

    public static StringBuilder wrapTraceStart(BaseRtn rtn, String text) {
        return new StringBuilder(rtn.getStatus()).append(text);
    }

    public static StringBuilder wrapTrace(BaseRtn rtn, StringBuilder builder, String text) {
        return builder.append(rtn.getSys_time()).append(text);
    }

    public static String wrapTraceEnd(BaseRtn rtn, StringBuilder builder, String text) {
        Log.d(TAG, builder.append(rtn.getMessage()).append(text).toString());
        return rtn.getStatus();
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static void error(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void debug(String text, String value) {
        Log.d(TAG, text + value);
    }
}
