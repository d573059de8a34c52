package app.base.text.trace;

import android.util.Log;

import com.galdador.oner.base.intra.BaseRtn;

/**
 * Logs a reply in three steps; the last step returns its status.
 */
public final class RtnTrace {

    private static final String TAG = "RtnTrace";

    public static StringBuilder begin(BaseRtn rtn, String text) {
        return new StringBuilder(rtn.getStatus()).append(text);
    }

    public static StringBuilder append(BaseRtn rtn, StringBuilder builder, String text) {
        return builder.append(rtn.getSys_time()).append(text);
    }

    public static String endWithStatus(BaseRtn rtn, StringBuilder builder, String text) {
        Log.d(TAG, builder.append(rtn.getMessage()).append(text).toString());
        return rtn.getStatus();
    }
}
