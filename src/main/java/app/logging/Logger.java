package app.logging;

import android.util.Log;

import app.common.FileUtils;
import com.galdador.oner.base.intra.BaseRtn;

public final class Logger {

    private static final String TAG = "Logger";

    public static void error(Exception e, String text) {
        Log.e(TAG, text, e);
    }

    public static void debug(String text, String value) {
        Log.d(TAG, text + value);
    }

    public static StringBuilder debug(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder startThread(Thread thread, String text) {
        thread.start();
        return new StringBuilder(text);
    }

    public static String concat(String table, String name, StringBuilder dir) {
        return dir.append(FileUtils.getJpgFileName(table, name)).toString();
    }

    public static StringBuilder logStatus(BaseRtn rtn, String text) {
        return new StringBuilder(rtn.getStatus()).append(text);
    }

    public static StringBuilder logStatusAgain(BaseRtn rtn, StringBuilder builder, String text) {
        return builder.append(rtn.getSys_time()).append(text);
    }

    public static String logAndGetStatus(BaseRtn rtn, StringBuilder builder, String text) {
        Log.d(TAG, builder.append(rtn.getMessage()).append(text).toString());
        return rtn.getStatus();
    }
}
