// Stand-in for Google Sign-In's GoogleSignInAccount (never handed out: sign-in is not rebuilt).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.Set;

/**
 * Abstract here; the library's class is concrete.
 */
public abstract class GoogleSignInAccount {

    public abstract String getIdToken();

    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract Uri getPhotoUrl();

    public abstract Set<?> getGrantedScopes();
}
