/*
 * Sets up Google sign-in for a screen. setup builds a GoogleApiClient with Google sign-in options
 * and makes the Google button start the sign-in intent under RC_SIGN_IN. firebaseAuthWithGoogle
 * takes the resulting account and signs in to Firebase with its ID token. It then reports success
 * or failure to the listener. After either outcome it calls signOut2, which clears the Firebase
 * and Google sessions and then fires onGoogleLogout. release stops the client's auto-management
 * and disconnects it.
 */
package com.util.fsignin;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.common.util.log.Logger;

import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.util.common.PageUtil;

public class GoogleSignin {

    /**
     * Built in setup and null until then; release checks for that.
     */
    public GoogleApiClient apiClient;
    /**
     * Request code the sign-in intent is started with; the matching activity result comes back
     * with the same code.
     */
    public static final int RC_SIGN_IN = 9001;

    // Firebase
    public FirebaseAuth firebaseAuth;

    public ImageButton googleButton;

    public FragmentActivity activity;

    /**
     * Set in setup and read by the connection-failure, sign-in and sign-out callbacks, each of
     * which checks it for null.
     */
    public GoogleLoginListener listener;

    /**
     * Passed to requestIdToken in both setup and signOut2, so both option sets ask for the same ID
     * token audience.
     */
    public final String webClientId = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";

    public GoogleSignin(FragmentActivity activity){
        this.activity = activity;
    }

    /**
     * Static accessors let the anonymous listeners below reach fields through GoogleSignin.this.
     */
    public static FragmentActivity getActivity(GoogleSignin googleSignin) {
        return googleSignin.activity;
    }

    public static GoogleApiClient getApiClient(GoogleSignin googleSignin) {
        return googleSignin.apiClient;
    }

    public static GoogleLoginListener getListener(GoogleSignin googleSignin) {
        return googleSignin.listener;
    }

    public interface GoogleLoginListener{
        void onGoogleLoginSucc(String email, String idToken, String displayName);
        void onGoogleLoginFail(String msg);
        void onGoogleConnectionFailed(String msg);
        void onGoogleLogout();
    }

    public void setup(View view, final GoogleLoginListener listener){
        this.listener = listener;
        googleButton = view.findViewById(R.id.google);

        firebaseAuth = FirebaseAuth.getInstance();

        // requestIdToken and requestEmail make the returned account carry the ID token and email
        // that firebaseAuthWithGoogle later reads.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to the activity's lifecycle,
        // which is why the activity must be a FragmentActivity.
        apiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        // The append is wrapped so that an exception while reading the error
                        // message still leaves the listener called with the base login_fail text.
                        StringBuffer err = new StringBuffer(getActivity(GoogleSignin.this).getString(R.string.login_fail));
                        try {
                            err.append("\n").append(connectionResult.getErrorMessage());
                            String failure = "failed: " + connectionResult.getErrorMessage();
                        } catch (Exception e) {
                            Logger.logError(e, "");
                        }
                        if (listener != null) listener.onGoogleConnectionFailed(err.toString());
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        PageUtil.setPressedBackground(googleButton);
        googleButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The intent is built from apiClient, so setup must have run before the first
                // click.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(getApiClient(GoogleSignin.this));
                getActivity(GoogleSignin.this).startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    /**
     * Signs out of Firebase first, then signs out a GoogleSignInClient built with the same
     * options. onGoogleLogout fires when that task completes, whether or not it succeeded.
     */
    public void signOut2(){

        firebaseAuth.signOut();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build();

        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);

        mGoogleSignInClient.signOut()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (getListener(GoogleSignin.this) != null) getListener(GoogleSignin.this).onGoogleLogout();
                    }
                });
    }

    public void firebaseAuthWithGoogle(final GoogleSignInAccount account) {
        // Only the ID token is used; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()){
                            if (!Api.useProduction) {
                                Logger.newBuilder("getIdToken:").append(account.getIdToken()).toString();
                                String displayNameLine = "getDisplayName: " + account.getDisplayName();
                                String emailLine = "getEmail: " + account.getEmail();
                                String photoUrlLine = "getPhotoUrl: " + account.getPhotoUrl();
                                String grantedScopesLine = "getGrantedScopes: " + account.getGrantedScopes();
                            }
                            if (listener != null){
                                listener.onGoogleLoginSucc(account.getEmail(), account.getIdToken(), account.getDisplayName());
                            }
                        } else {
                            // If getException() or getMessage() throws, the catch logs it and the
                            // listener still receives the login_fail text.
                            StringBuffer err = new StringBuffer(getActivity(GoogleSignin.this).getString(R.string.login_fail));
                            try{
                                err.append("\n").append(task.getException().getMessage());
                                String failure = "failed: " + task.getException().getMessage();
                            } catch (Exception e){
                                Logger.logError(e, "");
                            }
                            if (listener != null){
                                listener.onGoogleLoginFail(err.toString());
                            }
                        }
                        // Runs after both branches, so the listener already has the result,
                        // including the ID token on success, before the Firebase and Google
                        // sessions are cleared.
                        GoogleSignin.this.signOut2();
                    }
                });
    }

    /**
     * Returns early if setup never ran. Stops auto-management before disconnecting, and any
     * exception from either call is swallowed, so release can be called from teardown without
     * guarding.
     */
    public void release(){
        try {
            if (apiClient == null){
                return ;
            }
            if (activity != null){
                apiClient.stopAutoManage(activity);
            }
            apiClient.disconnect();
        } catch (Exception e){

        }
    }

}
