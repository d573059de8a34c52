/*
 * Runs a two-step password reset. Step one checks a code typed into four boxes against the code
 * passed in the fragment arguments, and step two takes a new password and asks ResetPwdPresenter
 * to reset it. Both steps live in one layout: showStep makes exactly one of layout_reset_1 and
 * layout_reset_2 visible, and isStepOneVisible reads that state back for back navigation. After
 * onResetClick, the presenter calls onResetComplete, which starts a native login, and
 * onLoginComplete then routes either to the step activity's main screen or to the home tab.
 */
package app.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AuthCodeUtil;
import app.fragment.BaseFragment;
import app.ui.presenter.ResetPwdPresenter;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.StepActivity;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.AuthType;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.model.rtn.RtnLogin;
import com.galdador.oner.model.rtn.RtnResetPwd;
import com.galdador.oner.view.ResetPwdView;
import com.util.common.AlertUtil;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;
import com.util.view.ClearableEditText;

public class ResetPwdFragment extends BaseFragment
        implements View.OnClickListener, ResetPwdView {
    /**
     * Key passed to StepActivity.goToMain, together with true, after a login that follows a reset.
     */
    public static final String RESET_LOGIN_COMPLETE_KEY = "is_reset_pwd_login_complete";
    public View rootView;
    public ResetPwdPresenter presenter;

    public static View getRootView(ResetPwdFragment resetPwdFragment) {
        return resetPwdFragment.rootView;
    }

    /**
     * Used by both toolbar variants so every back icon goes through the step-aware
     * onLeftIconClick.
     */
    public View.OnClickListener leftIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };

    /**
     * Sets up the toolbar by host type: MainActivity gets the back home icon and a text header,
     * while StepActivity shows its step header and binds its left icon. The title is in
     * headView[1].
     */
    public void setupToolbar() {
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, leftIconListener);
            View[] headView = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_unlogin, R.layout.layout_head_text);
            if (headView != null) {
                ((TextView) headView[1].findViewById(R.id.toolbar_title)).setText(R.string.oner_member);
            }
        } else if (getBaseActivity() instanceof StepActivity) {
            ((StepActivity) getBaseActivity()).setHeadVisible(true);
            View[] headView = ((StepActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_unlogin, R.layout.layout_toolbar_step);
            if (headView != null) {
                ((ImageView) headView[1].findViewById(R.id.left_icon)).setOnClickListener(leftIconListener);
                ((TextView) headView[1].findViewById(R.id.toolbar_title)).setText(R.string.oner_member);
            }
        }
    }

    /**
     * Both buttons bound in bindButtons land here, and which action follows is left to
     * presenter.handleClick.
     */
    @Override
    public void onClick(View view) {
        presenter.handleClick(view);
    }

    /**
     * All four boxes must be non-empty. Their trimmed texts are joined in order, so "1", "2", "3",
     * "4" becomes "1234", and the result is compared with the decoded presenter code. A mismatch
     * shows a toast and stays on step one; a match hides the keyboard and switches to step two.
     */
    @Override
    public void onConfirmClick() {
        final EditText auth1 = (EditText) rootView.findViewById(R.id.auth1);
        final EditText auth2 = (EditText) rootView.findViewById(R.id.auth2);
        final EditText auth3 = (EditText) rootView.findViewById(R.id.auth3);
        final EditText auth4 = (EditText) rootView.findViewById(R.id.auth4);

        final String str1 = auth1.getText().toString().trim();
        final String str2 = auth2.getText().toString().trim();
        final String str3 = auth3.getText().toString().trim();
        final String str4 = auth4.getText().toString().trim();
        if (str1.isEmpty() || str2.isEmpty() || str3.isEmpty() || str4.isEmpty()) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.pls_ipt_auth_code, null);
        } else {
            String inputCode = String.format("%s%s%s%s", str1, str2, str3, str4);
            // The same decoded value is later passed to doResetPwd in onResetClick.
            String strAuth = AuthCodeUtil.decode(presenter.getResetAuthCode());
            if (!inputCode.equals(strAuth)) {
                AlertUtil.showToastResource(getContext(), R.string.pls_ipt_right_auth_code);
                return;
            }
            PageUtil.hideKeyboard(getBaseActivity(), rootView);
            showStep(false); // switch to the second step
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_reset, container, false);
        // The presenter is built and given the arguments from newInstance before any view callback
        // can fire, because confirm, reset and back handling all read from it.
        presenter = new ResetPwdPresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());
        setupToolbar();
        bindButtons();
        // Step one is shown before setupAuthInputs, which puts focus on auth1 in that section.
        showStep(true); // start at the first step
        setupAuthInputs();
        return rootView;
    }

    /**
     * Back from step two returns to step one instead of leaving the screen. Back from step one
     * lowers the come-from value while it is positive and then removes the fragment.
     */
    public void onLeftIconClick() {
        handleMainAction();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);

        if (!isStepOneVisible()) {
            showStep(true);
        } else {
            if (presenter.getComeFrom().getVal() > 0)
                presenter.getComeFrom().minus();
            getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
        }
    }

    @Override
    public void onLoginAuthErr(String code, String msg) {
        if (!isAdded()) {
            return;
        }
        AlertUtil.showMessageConfirm(getBaseActivity(), "", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doExceedDeviceLogout(rootView);
            }
        });
    }

    /**
     * Compares by identity with UnLoginFragFrom.Step3. From that origin inside a StepActivity, the
     * guide flag is turned off and the activity moves to main with RESET_LOGIN_COMPLETE_KEY; from
     * Step3 in any other host nothing happens. Every other origin resets the main state, selects
     * the home tab with a data reload requested, and shows a welcome dialog with the user's name.
     */
    @Override
    public void onLoginComplete(RtnLogin rtnLogin) {
        if (presenter.getComeFrom() == UnLoginFragFrom.Step3) {
            if (getBaseActivity() instanceof StepActivity) {
                SysPrefer.setShowGuide(getBaseActivity(), false);
                ((StepActivity) getBaseActivity()).goToMain(RESET_LOGIN_COMPLETE_KEY, true);
            }
        } else {
            resetMainState();
            clickTab(TAB.HomeTab.setIsReDwnData(true));
            AlertUtil.showTitleResMessageConfirm(getBaseActivity(), R.string.login_succ, getString(R.string.welcome) + " " + rtnLogin.getName(), null);
        }
    }

    /**
     * Checks in order, each with its own message: both fields non-empty, both passing
     * isValidPassword, then equal. The reset request carries the raw account, the decoded code and
     * the new password.
     */
    @Override
    public void onResetClick() {
        final ClearableEditText txtPwd = (ClearableEditText) rootView.findViewById(R.id.new_pwd);
        final ClearableEditText txtConfirmPwd = (ClearableEditText) rootView.findViewById(R.id.confirm_new_pwd);

        final String strPwd = txtPwd.getText().toString().trim();
        final String strConfirmPwd = txtConfirmPwd.getText().toString().trim();

        if (strPwd.isEmpty() || strConfirmPwd.isEmpty()) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.input_pwd, null);
            return;
        }

        if (!PageUtil.isValidPassword(strPwd) || !PageUtil.isValidPassword(strConfirmPwd)) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.input_pwd_chk, null);
            return;
        }

        if (!strPwd.equals(strConfirmPwd)) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.pwd_not_equal, null);
            return;
        }

        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        presenter.doResetPwd(presenter.getRawAccount(), AuthCodeUtil.decode(presenter.getResetAuthCode()), strPwd);
    }

    /**
     * Follows a successful reset with a native login for the same raw account and passes the
     * server message along.
     */
    @Override
    public void onResetComplete(String msg, RtnResetPwd rtnResetPwd) {
        presenter.doLogin(AuthType.Native, presenter.getRawAccount(), msg);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the account and code as strings under "raw_account" and "reset_auth_code", next to
     * the tab index and origin.
     */
    public static ResetPwdFragment newInstance(int currentTabId, UnLoginFragFrom from, String rawAccount, String authCode) {
        Bundle args = new Bundle();
        args.putInt("current_page_num", currentTabId);
        args.putSerializable("come_from", from);
        args.putString("raw_account", rawAccount);
        args.putString("reset_auth_code", authCode);
        ResetPwdFragment fragment = new ResetPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each box moves focus to the next once its trimmed text is exactly one character long, so
     * typing four characters fills auth1 to auth4 in turn. Deleting text does not move focus back,
     * and focus starts on auth1.
     */
    private void setupAuthInputs() {
        final EditText auth1 = (EditText) rootView.findViewById(R.id.auth1);
        final EditText auth2 = (EditText) rootView.findViewById(R.id.auth2);
        final EditText auth3 = (EditText) rootView.findViewById(R.id.auth3);
        final EditText auth4 = (EditText) rootView.findViewById(R.id.auth4);
        auth1.requestFocus();

        // move focus to the next box once a digit has been entered
        auth1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable i) {
                String str1 = auth1.getText().toString().trim();
                if (str1.length() == 1) {
                    auth2.requestFocus();
                }
            }
        });
        auth2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable i) {
                String str1 = auth2.getText().toString().trim();
                if (str1.length() == 1) {
                    auth3.requestFocus();
                }
            }
        });
        auth3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable i) {
                String str1 = auth3.getText().toString().trim();
                if (str1.length() == 1) {
                    auth4.requestFocus();
                }
            }
        });
        auth4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable i) {
                String str1 = auth4.getText().toString().trim();
                if (str1.length() == 1) {

                }
            }
        });
    }

    /**
     * true shows step one and hides step two, and false does the reverse, so the two are never
     * visible together.
     */
    private void showStep(boolean isVisible) {
        final LinearLayout layoutReset1 = (LinearLayout) rootView.findViewById(R.id.layout_reset_1);
        final LinearLayout layoutReset2 = (LinearLayout) rootView.findViewById(R.id.layout_reset_2);
        layoutReset1.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        layoutReset2.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    private void bindButtons() {
        Button btnNext = (Button) rootView.findViewById(R.id.confirm);
        Button btnResetPwd = (Button) rootView.findViewById(R.id.reset_pwd);
        btnNext.setOnClickListener(this);
        btnResetPwd.setOnClickListener(this);
    }

    /**
     * The current step is read from view visibility rather than a field, so it always matches
     * whatever showStep last set.
     */
    private boolean isStepOneVisible() {
        final LinearLayout layoutReset1 = (LinearLayout) rootView.findViewById(R.id.layout_reset_1);
        return layoutReset1.getVisibility() == View.VISIBLE;
    }
}
