// Stand-in for the Facebook SDK's LoginManager: Facebook login is not rebuilt, so a login attempt ends in the callback's onCancel.
package com.facebook.login;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    private FacebookCallback<LoginResult> callback;

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Empty here; the SDK's logOut clears the current access token and profile.
     */
    public void logOut() {
    }
}
