/*
 * Runs the sign-in step: it restores a title and description from a Bundle, routes login, guest
 * and rule clicks to the Step3View, and sets up Google and Facebook sign-in against the root view
 * passed to the constructor. Activity results must be forwarded into it: onGoogleResult handles
 * the Google sign-in intent, and onActivityResult passes results to the Facebook callbacks.
 * initGoogleSignIn and initFacebookSignIn have to run first, since until then googleSignin and
 * facebookCallbacks are null.
 */
package app.ui.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.config.Init;
import com.galdador.oner.enums.AuthType;
import com.galdador.oner.view.Step3View;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.util.fsignin.FacebookSignIn;
import com.util.fsignin.GoogleSignin;

import app.about.LoginStepFragment;

public class SignInPresenter {
    public String title = "";
    public String desc = "";

    public GoogleSignin googleSignin;
    public FragmentActivity activity;
    public LoginStepFragment fragment;
    public Step3View view;
    public CallbackManager facebookCallbacks;
    public View rootView;

    public static final String ACTIVITY_TITLE_KEY = "activity_title";
    public static final String ACTIVITY_DESC_KEY = "activity_desc";

    /**
     * The fragment serves as the Step3View; the view parameter becomes rootView, which both
     * sign-in setups receive.
     */
    public SignInPresenter(FragmentActivity baseActivity, LoginStepFragment fragment, View view) {
        this.activity = baseActivity;
        this.fragment = fragment;
        this.view = fragment;

        rootView = view;
    }

    public void restoreState(Bundle bundle) {

        if(bundle == null){ return; }

        title = bundle.getString(ACTIVITY_TITLE_KEY);
        desc = bundle.getString(ACTIVITY_DESC_KEY);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The activity must be a BaseTaskActivity; the third-party login runs there and reports to the
     * fragment's view.
     */
    public void signInWith(AuthType authType) {
        ((BaseTaskActivity)activity).exeThirdLogin(activity, view, authType);
    }

    /**
     * Throws if initGoogleSignIn has not run, because googleSignin is still null.
     */
    public void disconnectGoogle() {
        googleSignin.release();
    }

    public void initFacebookSignIn() {
        facebookCallbacks = new FacebookSignIn(Init.enableFlag, activity).setup(rootView, fragment);
    }

    public void initGoogleSignIn() {
        googleSignin = new GoogleSignin(activity);
        googleSignin.setup(rootView, fragment);
    }

    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_login) {
            this.view.onLoginClick(view);
            return;
        }

        // The guest button and the complete button share one callback.
        if((i == R.id.btn_guest) || (i == R.id.complete)){
            this.view.onLoginGuestClick(view);
            return;
        }

        if (i == R.id.step_3_rule) {
            this.view.onStep3RuleClick();
            return;
        }
    }

    public void onGoogleResult(int requestCode, int resultCode, Intent data) {

        // request code of the Google sign-in intent
        if(requestCode != 9001){ return; }

        // resultCode is not checked; only a successful result with an account and an initialized
        // googleSignin reaches firebaseAuthWithGoogle.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            if(googleSignin != null && account != null) {
                googleSignin.firebaseAuthWithGoogle(account);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dropped until initFacebookSignIn has created the callback manager.
        if(facebookCallbacks != null) {
            facebookCallbacks.onActivityResult(requestCode, resultCode, data);
        }
    }
}
