package app.shared.util.log;

import android.util.Log;

import com.galdador.oner.base.intra.BaseRtn;

public final class Logger {

    private static final String TAG = "Logger";

    public static StringBuilder begin(BaseRtn rtn, String text) {
        return new StringBuilder(rtn.getStatus()).append(text);
    }

    public static StringBuilder append(BaseRtn rtn, StringBuilder builder, String text) {
        return builder.append(rtn.getSys_time()).append(text);
    }

    public static String statusOf(BaseRtn rtn, StringBuilder builder, String text) {
        Log.d(TAG, builder.append(rtn.getMessage()).append(text).toString());
        return rtn.getStatus();
    }
}
