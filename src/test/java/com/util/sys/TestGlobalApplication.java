/*
 * Writes a fixed ANDROID_ID into Settings.Secure before GlobalApplication.onCreate runs, so code
 * started there can already read it.
 */
package com.util.sys;

import android.provider.Settings;

/** Robolectric's application in tests: the device has an id before the app starts, as a phone has. */
public class TestGlobalApplication extends GlobalApplication {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        super.onCreate();
    }
}
