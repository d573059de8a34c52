// Stand-in for the Facebook SDK's AccessTokenTracker: there is never a Facebook session, so the token never changes.
package com.facebook;

public abstract class AccessTokenTracker {

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    /**
     * Empty here; the SDK's tracker stops listening for token changes.
     */
    public void stopTracking() {
    }
}
