/*
 * Last step of the Facebook sign-in chain, receiving the forced ID-token refresh started by
 * FirebaseSignInListener. On success it closes the progress dialog, hands the email, token and
 * display name to the listener, and then signs out of Firebase and Facebook. On failure it closes
 * the dialog and reports through FacebookSignIn.handleLoginError.
 */
package com.util.fsignin;

import androidx.annotation.NonNull;

import app.common.util.log.Logger;

import com.galdador.oner.base.BaseActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

public class TokenResultListener  implements OnCompleteListener<GetTokenResult> {

    public final FirebaseSignInListener signInListener;
    /**
     * The user is the one FirebaseSignInListener read just before requesting the token; it
     * supplies the email and display name.
     */
    public final FirebaseUser user;

    public TokenResultListener(FirebaseSignInListener signInListener, FirebaseUser user) {
        this.signInListener = signInListener;
        this.user = user;
    }

    @Override
    public void onComplete(@NonNull Task<GetTokenResult> task) {
        if (task.isSuccessful()){
            String idToken = task.getResult().getToken();
            // The token is a credential and is kept out of the log
            Logger.logDebug("getIdToken3:", "<redacted>");
            // On success the dialog is dismissed only when a listener is set. The two sign-outs
            // below run either way, after the listener has received the token.
            if (signInListener.loginCallback.listener != null){
                ((BaseActivity) FacebookSignIn.getActivity(signInListener.loginCallback.facebookSignIn)).dismissProgDialog();
                signInListener.loginCallback.listener.onFBLoginSucc(user.getEmail(), idToken, user.getDisplayName());
            }
            FirebaseAuth.getInstance().signOut();
            LoginManager.getInstance().logOut();
        } else {
            ((BaseActivity) FacebookSignIn.getActivity(signInListener.loginCallback.facebookSignIn)).dismissProgDialog();
            FacebookSignIn.handleLoginError(signInListener.loginCallback.facebookSignIn, task.getException(), signInListener.loginCallback.listener);
        }
    }
}
