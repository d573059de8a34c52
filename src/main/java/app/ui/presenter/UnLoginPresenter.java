/*
 * Runs the login screen: it maps the screen's buttons to UnLoginView callbacks, starts Facebook or
 * Google sign-in on the given root view, and forwards account, guest and third-party login to
 * BaseTaskActivity tasks. Sign-in results come in through two entry points.
 * handleGoogleSignInResult unpacks the sign-in intent and passes a successful account to the
 * GoogleSignin helper, and onActivityResult hands results to the Facebook CallbackManager. Each
 * helper is created only by its start method; until then both entry points skip it, and
 * signOutGoogle needs startGoogleLogin to have run.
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
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.view.UnLoginView;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.util.fsignin.FacebookSignIn;
import com.util.fsignin.GoogleSignin;

import app.about.UnLoginFragment;

public class UnLoginPresenter {

    public static final String PAGE_NUM_KEY = "current_page_num";
    public static final String COME_FROM_KEY = "come_from";

    public int pageNum;
    public UnLoginFragFrom comeFrom;
    /**
     * Set only by startGoogleLogin; each call there replaces the earlier helper.
     */
    public GoogleSignin googleSignin;
    /**
     * Set only by startFacebookLogin from FacebookSignIn.setup; while it is null, onActivityResult
     * does nothing.
     */
    public CallbackManager callbackManager;

    public UnLoginPresenter(FragmentActivity activity, UnLoginFragment callback, View rootView){
        this.activity = activity;
        this.callback = callback;
        this.view = callback;
        // rootView is passed to both sign-in setups; the fragment is their callback and also the
        // UnLoginView.
        this.rootView = rootView;
    }

    public FragmentActivity activity;

    public UnLoginFragment callback;

    public UnLoginView view;

    public View rootView;


    /**
     * 還原狀態
     * restore state
     * @param savedInstanceState
     */
    public void restoreState(Bundle savedInstanceState) {
        // A null Bundle keeps the current values.
        if(savedInstanceState == null){
            return;
        }
        // getInt gives 0 and getSerializable null when a key is absent.
        pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
        comeFrom = (UnLoginFragFrom) savedInstanceState.getSerializable(COME_FROM_KEY);
    }



    /**
     * getter: page num
     * @return
     */
    public int getPageNum() {
        return pageNum;
    }


    /**
     * 取消Google登入
     */
    public void signOutGoogle(){
        // googleSignin is assigned only in startGoogleLogin, so that call has to come first.
        googleSignin.release();
    }


    /**
     * 開啟 FB 登入
     */
    public void startFacebookLogin(){
        // The flag from Init and the activity go to the FacebookSignIn constructor; setup receives
        // rootView and the fragment and returns the manager kept for onActivityResult.
        FacebookSignIn facebookSignIn = new FacebookSignIn(Init.enableFlag, activity);
        callbackManager = facebookSignIn.setup(rootView, callback);
    }

    /**
     * 開啟 Google 登入
     */
    public void startGoogleLogin(){
        // A new helper on each call; signOutGoogle then releases this latest one.
        googleSignin = new GoogleSignin(activity);
        googleSignin.setup(rootView, callback);
    }

    /**
     * Google登入完成
     */
    public void handleGoogleSignInResult(int requestCode, int resultCode, Intent data){
        switch (requestCode) {
            // Only request code 9001 is handled; any other code leaves this method without action.
            case 9001: {
                // Google SignIn result
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // A failed result, or a success without an account, ends here; the account reaches
                // firebaseAuthWithGoogle only after startGoogleLogin has created the helper.
                if (result.isSuccess()){
                    GoogleSignInAccount account = result.getSignInAccount();
                    if (googleSignin != null && account != null) {
                        googleSignin.firebaseAuthWithGoogle(account);
                    }
                }
                break;
            }
        }
    }


    /**
     * getter: come from
     * @return
     */
    public UnLoginFragFrom getComeFrom() {
        return comeFrom;
    }

    /**
     * callback manager
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on only after startFacebookLogin has created the manager.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * on view click
     * @param view
     */
    public void onViewClick(View view){
        // Each id calls one UnLoginView method; unlisted ids are ignored.
        switch (view.getId()) {
            case R.id.btn_login: { // 登入
                this.view.onLoginClick();
                break;
            }
            case R.id.btn_login_guest: { // 訪客登入
                this.view.onLoginGuestClick();
                break;
            }
            case R.id.chk_remem: { // 記住帳號 checkbox button click
                this.view.onChkClick();
                break;
            }
            case R.id.forgot_pwd: { // 忘記密碼
                this.view.onForgotClick();
                break;
            }
            case R.id.regist: { // 註冊
                this.view.onRegistClick();
                break;
            }
            case R.id.remem_account: { // 記住帳號
                this.view.onRememAccountClick();
                break;
            }
        }
    }


        /**
         * 第三方登入
         * @param callFrom
         */
        public void loginThirdParty(AuthType callFrom){

            ((BaseTaskActivity)activity).exeThirdLogin(activity, view, callFrom);
        }


        /**
         * 一般登入
         * @param callFrom
         */
        public void login(AuthType callFrom, String accountInput, String pwInput){

            ((BaseTaskActivity)activity).exeLogin(activity, view, callFrom, accountInput, pwInput);

        }


        /**
         * Guest 登入
         * @param callFrom
         */
        public void loginAsGuest(AuthType callFrom){

            ((BaseTaskActivity)activity).exeLoginGuest(activity, view, callFrom);

        }



}
