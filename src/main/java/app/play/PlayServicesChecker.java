package app.play;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Asks GoogleApiAvailability, when it is on the class path, whether Play services are usable.
 */
public class PlayServicesChecker {

    private final Activity activity;

    public PlayServicesChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean isAvailable() {
        try {
            Class<?> cls = Class.forName("com.google.android.gms.common.GoogleApiAvailability");
            Object api = cls.getMethod("getInstance").invoke(null);
            Object code = cls.getMethod("isGooglePlayServicesAvailable", Context.class).invoke(api, activity);
            return Integer.valueOf(0).equals(code);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public void promptUpdate() {
        Log.w("PlayServicesChecker", "Google Play services update requested");
    }
}
