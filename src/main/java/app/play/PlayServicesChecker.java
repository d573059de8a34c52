/*
 * Checks whether Google Play services are usable for an activity and can show the library's
 * resolution dialog.
 */
package app.play;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Asks GoogleApiAvailability whether Play services are usable, and offers its resolution when not.
 */
public class PlayServicesChecker {

    /**
     * Request code used when the dialog's resolution reports back to the activity.
     */
    private static final int REQUEST_RESOLVE = 9000;

    private final Activity activity;

    public PlayServicesChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean isAvailable() {
        // Only SUCCESS counts; every other result, including an update in progress, gives false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    public void promptUpdate() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // Availability is queried again, so the dialog reflects the state at prompt time. No
        // dialog is shown for a result the library cannot resolve.
        api.showErrorDialogFragment(activity, api.isGooglePlayServicesAvailable(activity), REQUEST_RESOLVE);
    }
}
