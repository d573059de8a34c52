/*
 * Wraps Facebook login for an activity, optionally routed through a fragment. The constructor
 * stores the host, and initialize starts the SDK. attachToLoginButton or registerLoginCallback
 * creates the CallbackManager that receives login results and returns it to the caller, who
 * forwards activity results to it. A successful login goes through dispatchResult to fetchProfile,
 * which reports the user to the OnFacebookListener; cancel and error results go straight to the
 * listener. logIn starts a login whose result reaches the callback registered on LoginManager.
 */
package com.util.signin.facebook;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.support.internal.log.Logger;
import app.model2.VideoInfo;

import com.galdador.oner.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSignIn {
    /**
     * Read only by initialize, where it decides whether the signing key hashes are computed.
     */
    public boolean autoLogin;
    public Activity activity;
    public Fragment fragment;
    public LoginButton loginButton;
    public Button button;
    public View view;
    public CallbackManager callbackManager;

    /**
     * Both callback registrations use this static entry point, which only forwards the result to
     * the instance's fetchProfile.
     */
    public static void dispatchResult(FacebookSignIn instance, LoginResult loginResult, OnFacebookListener listener) {
        instance.fetchProfile(loginResult, listener);
    }

    public void logOut2() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Step 2: Login after callbackManager created.
     */
    public void logIn(Fragment fragment2) {
        // Asks only for public_profile; in fetchProfile, any field missing from the Graph response
        // becomes an empty string.
        LoginManager.getInstance().logInWithReadPermissions(fragment2, Arrays.asList("public_profile"));
    }

    public void initialize() {
        FacebookSdk.sdkInitialize(activity);
        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(activity.getApplication());

        if (autoLogin) {
            printKeyHash(activity);
        }
    }

    /**
     * For each signing certificate of the app, hashes its bytes with the JDK "SHA" algorithm and
     * Base64-encodes the digest. A missing package or algorithm is caught and ignored.
     */
    public static void printKeyHash(Activity context) {
        PackageInfo packageInfo;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();

            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                String temp = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }

        } catch (PackageManager.NameNotFoundException e1) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
    /**
     * One login triggers both onSuccess overloads separately: one carries the Graph fields packed
     * into a VideoInfo, the other the SDK Profile.
     */
    public interface OnFacebookListener {
        void onSuccess(VideoInfo profile);

        void onSuccess(Profile profile);

        void onCancel();

        void onError(FacebookException error);
    }

    /**
     * Step 1: Call this in Activity#onCreate().
     */
    public FacebookSignIn(boolean autoLogin, Activity activity) {
        this.autoLogin = autoLogin;
        this.activity = activity;
    }

    public FacebookSignIn(boolean autoLogin, Activity activity, Fragment fragment) {
        this.autoLogin = autoLogin;
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Step optional: Call this in Activity#onCreate(Bundle) if you need a button for logging in.
     */
    public CallbackManager attachToLoginButton(View parentView, final OnFacebookListener listener) {
        // Each call creates a fresh CallbackManager that replaces the field. The callbacks below
        // fire only if activity results are fed to the returned instance.
        callbackManager = CallbackManager.Factory.create();

        // The view with id fb_login must exist and be a LoginButton, or the cast or the next call
        // fails.
        if (parentView != null)
            loginButton = (LoginButton) parentView.findViewById(R.id.fb_login);
        else
            loginButton = (LoginButton) activity.findViewById(R.id.fb_login);

        //LoginButton信息
        loginButton.setReadPermissions(Arrays.asList("public_profile"));

        // With a fragment set, the button starts login from the fragment, so the result comes back
        // through it.
        if (fragment != null) {
            loginButton.setFragment(fragment);
        }

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String message = "onSuccess " + loginResult + "<<";
                dispatchResult(FacebookSignIn.this, loginResult, listener);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                String message = "onError " + error;
                listener.onError(error);
            }
        });

        return callbackManager;
    }

    public CallbackManager registerLoginCallback(final OnFacebookListener listener) {
        // Registers on the shared LoginManager instead of a button, which is where the results of
        // logIn arrive.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        dispatchResult(FacebookSignIn.this, loginResult, listener);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        listener.onError(error);
                    }
                });
        return callbackManager;
    }

    /**
     * Step 4: Call this to fetch Profile by FacebookSDK, then OnFacebookListener.onSuccess(Profile) will be invoked.
     */
    private void fetchProfile(final LoginResult loginResult, final OnFacebookListener listener) {
        Bundle params = Logger.bundleOf("fields", "id,name,email,gender,birthday");
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(    //看資訊 返回的值應該在這
                    JSONObject object,
                    GraphResponse response) {
                        // Application code
                        VideoInfo user = new VideoInfo();
                        try {
                            // Each field falls back to an empty string when absent, so a response
                            // with only id and name still yields a VideoInfo whose other three
                            // values are "".
                            String id = object.has("id") ? object.getString("id") : "";
                            String name = object.has("name") ? object.getString("name") : "";
                            String email = object.has("email") ? object.getString("email") : "";
                            String gender = object.has("gender") ? object.getString("gender") : "";
                            String birthday = object.has("birthday") ? object.getString("birthday") : "";

                            // VideoInfo's fields are reused for profile data: id goes in date,
                            // name in title, email in url, gender in author and birthday in
                            // thumbnail.
                            user.setDate(id);
                            user.setTitle(name);
                            user.setUrl(email);
                            user.setAuthor(gender);
                            user.setThumbnail(birthday);
                        } catch (JSONException e) {
                            // On a JSON error, the partly filled VideoInfo is still delivered
                            // below.
                            e.printStackTrace();
                        }
                        listener.onSuccess(user);
                    }
                });
        request.setParameters(params);
        // The request completes later on its callback, and the Profile path below does not wait
        // for it.
        request.executeAsync();

        // A profile the SDK already holds is reported at once; otherwise a tracker waits for the
        // next profile change.
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            listener.onSuccess(profile);
        } else {
            // Constructing a ProfileTracker starts tracking, and stopTracking in the callback
            // limits it to reporting the first change.
            new ProfileTracker() {

                @Override
                public void onCurrentProfileChanged(
                        Profile oldProfile,
                        Profile currentProfile) {
                    stopTracking();
                    listener.onSuccess(currentProfile);
                }
            };
        }
    }
}
