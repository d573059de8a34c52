/*
 * Runs the last step of the reply log under the tag RtnTrace instead of Logger.
 */
package app.base.text.trace;

import app.log.LogSupport;
import com.galdador.oner.base.intra.BaseRtn;

/**
 * Logs a reply in three steps; the last step returns its status.
 */
public class RtnTrace extends LogSupport {

    private static final String TAG = "RtnTrace";

    public static String endWithStatus(BaseRtn rtn, StringBuilder builder, String text) {
        return status(TAG, rtn, builder, text);
    }
}
