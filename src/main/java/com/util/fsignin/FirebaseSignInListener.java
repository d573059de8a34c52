/*
 * Handles the Firebase sign-in started by FacebookLoginCallback. On success it reads the current
 * user and requests a forced ID-token refresh, handing the result to TokenResultListener together
 * with the user. On failure, or when no current user is found, it closes the progress dialog and
 * reports through FacebookSignIn.handleLoginError. Outside production it also builds debug strings
 * from the user's profile and from each linked provider entry.
 */
package com.util.fsignin;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.common.util.log.Logger;

import com.galdador.oner.api.Api;
import com.galdador.oner.base.BaseActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

public class FirebaseSignInListener implements OnCompleteListener<AuthResult> {

    /**
     * Source of the FacebookSignIn instance and listener that are used at every later step.
     */
    public final FacebookLoginCallback loginCallback;

    public FirebaseSignInListener(FacebookLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        if (task.isSuccessful()) {
            final FirebaseUser user = FacebookSignIn.getFirebaseAuth(loginCallback.facebookSignIn).getCurrentUser();
            // A successful task with no current user is treated as a failure. task.getException()
            // is null on a successful task, so the listener receives only the login_fail text.
            if (user == null){
                ((BaseActivity) FacebookSignIn.getActivity(loginCallback.facebookSignIn)).dismissProgDialog();
                FacebookSignIn.handleLoginError(loginCallback.facebookSignIn, task.getException(), loginCallback.listener);
                return;
            }

            // Runs only outside production. The getIdToken(true) call here starts a forced token
            // refresh of its own, separate from the one below.
            if (!Api.useProduction){
                Logger.newBuilder("getIdToken1:").append(user.getIdToken(true)).toString();
                String idToken2Line = "getIdToken2:" + user.getIdToken(false);
                String displayNameLine = "getDisplayName: " + user.getDisplayName();
                String emailLine = "getEmail: " + user.getEmail();
                String providerIdLine = "getProviderId: " + user.getProviderId();
                String photoUrlLine = "getPhotoUrl: " + user.getPhotoUrl();
                String metadataLine = "getMetadata: " + user.getMetadata();
                // Walks every provider entry linked to the user. The values end up only in local
                // strings.
                for (UserInfo profile : user.getProviderData()) {
                    // Id of the provider (ex: google.com)
                    String providerId = profile.getProviderId();
                    String profileProviderIdLine = "providerId: " + providerId;

                    // UID specific to the provider
                    String uid = profile.getUid();
                    String uidLine = "uid: " + uid;

                    // Name, email address, and profile photo Url
                    String name = profile.getDisplayName();
                    String nameLine = "displayName: " + name;
                    String email = profile.getEmail();
                    String profileEmailLine = "email: " + email;
                    Uri photoUrl = profile.getPhotoUrl();
                    String profilePhotoUrlLine = "photoUrl: " + photoUrl;
                }
            }

            // Passing true forces a fresh token. The user is handed along so the next step can
            // read the email and display name.
            user.getIdToken(true).addOnCompleteListener(new TokenResultListener(this, user));
        } else {
            ((BaseActivity) FacebookSignIn.getActivity(loginCallback.facebookSignIn)).dismissProgDialog();
            FacebookSignIn.handleLoginError(loginCallback.facebookSignIn, task.getException(), loginCallback.listener);
        }
    }
}
