// Stand-in for Google Sign-In's GoogleSignInClient: there is never a Google session to end, so sign-out completes at once.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
