// Stand-in for the Facebook SDK's ProfileTracker: there is never a Facebook session, so the profile never changes.
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    /**
     * Empty here; the SDK's tracker stops listening for profile changes.
     */
    public void stopTracking() {
    }
}
