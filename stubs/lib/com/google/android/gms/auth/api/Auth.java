// Stand-in for Google Sign-In's Auth entry points: sign-in is not rebuilt, so every sign-in result is a failure without an account.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {

    /**
     * A plain Object here, where the library's is an Api typed by GoogleSignInOptions.
     */
    public static final Object GOOGLE_SIGN_IN_API = new Object();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    public static class GoogleSignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(null);
        }
    }
}
