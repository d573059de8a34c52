/*
 * Last onboarding step: it offers guest entry, account login, Facebook and Google sign-in, and the
 * service rule page. The fragment is a thin view over SignInPresenter. Clicks and activity results
 * are forwarded to the presenter, which calls back through Step3View methods such as
 * onLoginComplete, onLoginGuestClick, onLoginClick and onStep3RuleClick. Social sign-in callbacks
 * arrive through the Facebook and Google listener methods. A success becomes presenter.signInWith
 * with an AuthType carrying account, gid and name, and a failure becomes a toast. The presenter is
 * created in onCreateView, which must run before any forwarded call.
 */
package app.about;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdador.oner.R;
import com.galdador.oner.StepActivity;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.AuthType;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.RemFrag;
import com.galdador.oner.enums.from.ServRuleFragFrom;
import com.galdador.oner.enums.from.StepFragFrom;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.model.rtn.RtnLogin;
import com.galdador.oner.view.Step3View;
import com.facebook.FacebookException;
import com.util.common.AlertUtil;
import com.util.common.PageUtil;
import com.util.fsignin.FacebookSignIn;
import com.util.fsignin.GoogleSignin;
import com.util.sys.SysPrefer;

import app.fragment.BaseFragment;
import app.ui.presenter.SignInPresenter;

/**
 * 登入
 */
public class LoginStepFragment extends BaseFragment implements View.OnClickListener, Step3View, FacebookSignIn.FBLoginListener, GoogleSignin.GoogleLoginListener {

    public View rootView;
    public SignInPresenter presenter;

    /**
     * Passed to StepActivity.goToMain with the value true after a login completes.
     */
    public static final String LOGIN_COMPLETE_KEY = "is_step3_login_complete";


    /**
     * Static accessor that lets the anonymous dialog listener in onLoginAuthErr reach this
     * fragment's root view.
     */
    public static View getRootView(LoginStepFragment f) {
        return f.rootView;
    }

    /**
     * The title and description come from the activity text that SectionsFragment downloaded; the
     * presenter reads them back after restoreState.
     */
    public static LoginStepFragment newInstance(String mTitle, String mDesc) {
        Bundle args = new Bundle();
        args.putString("activity_title", mTitle);
        args.putString("activity_desc", mDesc);
        LoginStepFragment fragment = new LoginStepFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LoginStepFragment createWithArgs(Bundle args) {
        LoginStepFragment fragment = new LoginStepFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both of the presenter's handlers, first the general one and then
        // the Google one, with the framework call between them.
        presenter.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

        presenter.onGoogleResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        // All click decisions are made by the presenter, which answers through the Step3View
        // callbacks below.
        presenter.onClick(view);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.frag_setp3, container, false);

        // The presenter receives the root view along with this view; restoreState must come before
        // getTitle and getDesc are read.
        presenter = new SignInPresenter(getBaseActivity(), this, rootView);

        presenter.restoreState(getArguments());

        ((StepActivity) getBaseActivity()).setHeadVisible(false);

        TextView step_3_title = rootView.findViewById(R.id.activity_title);
        TextView step_3_desc = rootView.findViewById(R.id.activity_desc);
        TextView complete = rootView.findViewById(R.id.complete);
        Button btn_guest = rootView.findViewById(R.id.btn_guest);
        Button btn_login = rootView.findViewById(R.id.btn_login);
        TextView step_3_rule = rootView.findViewById(R.id.step_3_rule);

        step_3_title.setText(presenter.getTitle());
        step_3_desc.setText(presenter.getDesc());

        complete.setOnClickListener(this);
        btn_guest.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        step_3_rule.setOnClickListener(this);
        // The rule text is converted into styled text by PageUtil.toSpanned before it is shown.
        step_3_rule.setText(PageUtil.toSpanned(getString(R.string.step_3_rule)));

        PageUtil.setPressedBackground(btn_guest);
        PageUtil.setPressedBackground(btn_login);

        // Both sign-in integrations are set up again each time the view is created.
        presenter.initFacebookSignIn();
        presenter.initGoogleSignIn();

        return rootView;
    }


    @Override
    public void onFBLoginSucc(String account, String gid, String name) {
        // The Facebook AuthType is filled through chained setters and then handed to the presenter
        // to sign in.
        presenter.signInWith(AuthType.Facebook.setAccount(account).setGid(gid).setName(name));
    }

    @Override
    public void onFBCancel() {

    }

    @Override
    public void onFBError(FacebookException e) {
        AlertUtil.showToastText(getBaseActivity(), e.getMessage());

    }

    @Override
    public void onFBLoginFail(String ret_msg) {

        AlertUtil.showToastText(getBaseActivity(), ret_msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline, the ErrorFragment with RemFrag.StepFrag_3 is shown only if arguments
        // exist; otherwise the screen stays as it is.
        if (!isInternetAvailable()) {
            if (getArguments() != null) {
                changeFragment(R.id.frameLayout, ErrorFragment.newInstance(RemFrag.StepFrag_3, StepFragFrom.StepActivity, getArguments())
                        , true, ChgFragAnim.NONE);
            }
            return;
        }
    }


    @Override
    public void onGoogleLoginSucc(String account, String gid, String name) {
        String gidText = "onGoogleLoginSucc: " + gid;
        presenter.signInWith(AuthType.Google.setAccount(account).setGid(gid).setName(name));
    }

    @Override
    public void onGoogleLoginFail(String ret_msg) {
        String failText = "onGoogleLoginFail: " + ret_msg;
        AlertUtil.showToastText(getBaseActivity(), ret_msg);
    }

    @Override
    public void onGoogleLogout() {

    }

    @Override
    public void onGoogleConnectionFailed(String errorMsg) {
        AlertUtil.showToastText(getBaseActivity(), errorMsg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Google connection is released on every pause.
        presenter.disconnectGoogle();
    }

    @Override
    public void onLoginComplete(RtnLogin rtnLogin) {
        // Only a StepActivity host is moved on. The show-guide preference is cleared first, then
        // goToMain receives the completion key set to true.
        if (getBaseActivity() instanceof StepActivity) {
            SysPrefer.setShowGuide(getBaseActivity(), false);
            ((StepActivity) getBaseActivity()).goToMain(LOGIN_COMPLETE_KEY, true);
        }
    }

    @Override
    public void onLoginAuthErr(String module, String message) {
        // The callback can arrive after the fragment has left its activity, when no dialog can be
        // shown.
        if (!isAdded()) {
            return;
        }

        AlertUtil.showMessageConfirm(getBaseActivity(), "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming the dialog runs the exceeded-device logout with this fragment's root
                // view.
                doExceedDeviceLogout(LoginStepFragment.getRootView(LoginStepFragment.this));
            }
        });
    }

    @Override
    public void onLoginGuestClick(View v) {
        // Guest entry clears the show-guide preference like a finished login, but goToMain gets no
        // completion flag. The cast requires a StepActivity host.
        SysPrefer.setShowGuide(getBaseActivity(), false);
        ((StepActivity) getBaseActivity()).goToMain();
    }

    @Override
    public void onLoginClick(View v) {
        // Swaps in UnLoginFragment on the home tab, with UnLoginFragFrom.Step3 as its origin.
        changeFragment(R.id.frameLayout, UnLoginFragment.newInstance(TAB.HomeTab.getIdx(), UnLoginFragFrom.Step3.init()), true, ChgFragAnim.NONE);
    }

    @Override
    public void onStep3RuleClick() {
        // Opens the rule page on the home tab, with ServRuleFragFrom.Drawer given as its origin.
        changeFragment(R.id.frameLayout, ServRuleFrag.newInstance(TAB.HomeTab.getIdx(), ServRuleFragFrom.Drawer), true, ChgFragAnim.NONE);
    }
}
