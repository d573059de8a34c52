package com.util.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.util.sys.SysPrefer;

/**
 * Keeps the saved registration id in step with each Firebase token refresh.
 */
public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    public static final String TAG = "MyInstanceIDLS";

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        String logRefreshToken = "Refreshed token: " + refreshedToken;
        // The token is stored before onTokenSaved runs, so the hook sees the saved value.
        SysPrefer.setRegId(this, refreshedToken);
        onTokenSaved(refreshedToken);
    }

    /**
     * Hook called after the new token has been stored; currently does nothing.
     *
     * @param token The new token.
     */
    private void onTokenSaved(String token) {
    }
}
