/*
 * Receives the result of the Facebook login button and, on success, exchanges the Facebook access
 * token for a Firebase credential and signs in to Firebase. Completion is handed to
 * FirebaseSignInListener. The activity and FirebaseAuth come from the FacebookSignIn it was built
 * with, so FacebookSignIn.setup must have run first. Cancel and error go straight to the listener
 * when one is set.
 */
package com.util.fsignin;

import com.galdador.oner.base.BaseActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    /**
     * Public so that FirebaseSignInListener and TokenResultListener can reach the activity,
     * FirebaseAuth and listener further down the chain.
     */
    public final FacebookSignIn facebookSignIn;
    public final FacebookSignIn.FBLoginListener listener;

    public FacebookLoginCallback(FacebookSignIn facebookSignIn, FacebookSignIn.FBLoginListener listener){
        this.facebookSignIn = facebookSignIn;
        this.listener = listener;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        ((BaseActivity) FacebookSignIn.getActivity(facebookSignIn)).showProgDialog();
        AuthCredential credential = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());
        FacebookSignIn.getFirebaseAuth(facebookSignIn).signInWithCredential(credential)
                .addOnCompleteListener(new FirebaseSignInListener(this));
    }

    @Override
    public void onCancel() {
        if (listener != null){
            listener.onFBCancel();
        }
    }

    @Override
    public void onError(FacebookException e) {
        String err = "FacebookException: " + e;
        if (listener != null){
            listener.onFBError(e);
        }
    }
}
