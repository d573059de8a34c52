// Stand-in for Firebase Auth's FirebaseUser (never handed out: no one is signed in).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.List;

public abstract class FirebaseUser implements UserInfo {

    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);

    /**
     * Typed Object here; the library returns FirebaseUserMetadata.
     */
    public abstract Object getMetadata();

    public abstract List<? extends UserInfo> getProviderData();
}
