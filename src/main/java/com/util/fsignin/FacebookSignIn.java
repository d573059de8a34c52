/*
 * Wires a styled image button to the Facebook LoginButton and registers FacebookLoginCallback on
 * it. It returns the CallbackManager so the caller can pass activity results to it. setup must run
 * before any callback fires, because it fills the loginButton and firebaseAuth fields that the
 * static accessors return. One static AccessTokenTracker signs out of Firebase when the Facebook
 * token is cleared. reportLoginError builds the failure message for the listener and then signs
 * out of both Firebase and Facebook.
 */
package com.util.fsignin;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import app.common.util.log.Logger;

import com.galdador.oner.R;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.auth.FirebaseAuth;
import com.util.common.PageUtil;

public class FacebookSignIn {

    // Firebase
    public FirebaseAuth firebaseAuth;

    // FB
    public CallbackManager callbackManager;
    /**
     * When true, setup also calls printKeyHash from the other signin package.
     */
    public boolean clearSession;
    public Activity activity;
    public ImageButton fbButton;
    public LoginButton loginButton;
    // One tracker at a time, shared by every screen, so a new setup replaces the previous one.
    private static AccessTokenTracker accessTokenTracker;

    public interface FBLoginListener{
        void onFBLoginSucc(String email, String token, String displayName);
        void onFBCancel();
        void onFBError(FacebookException error);
        void onFBLoginFail(String msg);
    }

    public FacebookSignIn(boolean clearSession, Activity activity) {
        this.clearSession = clearSession;
        this.activity = activity;
    }

    public static LoginButton getLoginButton(FacebookSignIn facebookSignIn) {
        return facebookSignIn.loginButton;
    }

    public static Activity getActivity(FacebookSignIn facebookSignIn) {
        return facebookSignIn.activity;
    }

    public static FirebaseAuth getFirebaseAuth(FacebookSignIn facebookSignIn) {
        return facebookSignIn.firebaseAuth;
    }

    /**
     * Static entry that FirebaseSignInListener and TokenResultListener use to report a failure
     * through this instance.
     */
    public static void handleLoginError(FacebookSignIn facebookSignIn, Exception e, FBLoginListener listener) {
        facebookSignIn.reportLoginError(e, listener);
    }

    public CallbackManager setup(View view, final FBLoginListener listener){
        fbButton = view.findViewById(R.id.fb);
        loginButton = view.findViewById(R.id.fb_login_button);
        // Permissions must be set before any click can start the login flow.
        loginButton.setPermissions("email", "public_profile");
        if (clearSession){
            com.util.signin.facebook.FacebookSignIn.printKeyHash(activity);
        }
        callbackManager = CallbackManager.Factory.create();
        firebaseAuth = FirebaseAuth.getInstance();
        PageUtil.setPressedBackground(fbButton);
        fbButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The image button only forwards the click, so the SDK's LoginButton runs the
                // actual login.
                loginButton.performClick();
            }
        });
        loginButton.registerCallback(callbackManager, new FacebookLoginCallback(FacebookSignIn.this, listener));
        // The old tracker is stopped before it is replaced, so a repeated setup leaves exactly one
        // tracker listening instead of stacking sign-out handlers.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
        accessTokenTracker = newSignOutTracker();
        return callbackManager;
    }

    private static AccessTokenTracker newSignOutTracker() {
        return new AccessTokenTracker() {
            @Override
            public void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // A null current token means the Facebook session ended, so Firebase is signed out
                // to match. A new non-null token is ignored.
                if (currentAccessToken == null) {
                    FirebaseAuth.getInstance().signOut();
                }
            }
        };
    }

    private void reportLoginError(Exception e, FBLoginListener listener) {
        // The message always starts with the login_fail text. If e is null, for example when a
        // successful task has no user and getException() returns null, e.getMessage() throws. The
        // catch logs it and the message stays the base text alone.
        StringBuffer err = new StringBuffer(activity.getString(R.string.login_fail));
        try{
            err.append("\n").append(e.getMessage());
            String failure = "failed: " + e.getMessage();
        } catch (Exception ee){
           Logger.logError(ee, "");
        }
        // The listener is told first. Then both sessions are cleared so the next attempt starts
        // from a signed-out state.
        if (listener != null) listener.onFBLoginFail(err.toString());
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
    }

}
