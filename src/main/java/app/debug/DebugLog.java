/*
 * Logs "text: value" at debug level, tagged with the activity's simple class name.
 */
package app.debug;

import android.app.Activity;
import android.util.Log;

public class DebugLog {

    public static void log(Activity activity, String value, String text) {
        Log.d(activity.getClass().getSimpleName(), text + ": " + value);
    }
}
