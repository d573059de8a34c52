// Stand-in for the Facebook SDK's FacebookSdk: Facebook is a sign-in service that is not rebuilt, so there is nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
