/*
 * Shows a member registration form, checks its inputs locally, and hands clicks and the network
 * work to a RegistPresenter, which reports back through the RegistView callbacks. onCreateView
 * inflates the layout, builds the presenter from the fragment arguments, points every clickable
 * view at onClick (which forwards to presenter.handleClick), and refills email, name and password
 * from saved state. A successful registration runs onRegistClick, then presenter.doRegist, then
 * onRegistComplete, then presenter.doRegistLogin, and ends in onLoginComplete or onLoginFailed,
 * both of which lead to UnLoginFragment.navigateAfterLogin. Releasing a touch on a password field
 * shifts the whole root view up, and a keyboard-hidden event moves it back to zero.
 */
package app.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.fragment.StatefulFragment;
import app.ui.presenter.RegistPresenter;
import app.widget.AlphaNumLengthFilter;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.StepActivity;
import com.galdador.oner.enums.AuthType;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.ServRuleFragFrom;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.interfaces.RegistListener;
import com.galdador.oner.model.rtn.RtnLogin;
import com.galdador.oner.model.rtn.RtnRegist;
import com.galdador.oner.view.RegistView;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.view.ClearableEditText;
import com.util.view.KeyboardLayout;

public class RegistFragment extends StatefulFragment
        implements View.OnClickListener, RegistView, KeyboardLayout.KeyboardLayoutListener, View.OnTouchListener {
    /**
     * Bundle keys shared by createState, which writes them, and restoreInputs, which reads them;
     * renaming one side only would lose the restored text.
     */
    public static final String KEY_NAME = "tmp_name";
    public static final String KEY_EMAIL = "tmp_email";
    public static final String KEY_PWD = "tmp_pwd";
    public View rootView;
    public RegistPresenter presenter;
    public RegistListener registListener;
    /**
     * Both start at 0 and are handed to PageUtil.getScreenSize in onCreateView as holders for its
     * result.
     */
    public CallByRef<Integer> refFirst = new CallByRef<>(0),
            refSecond = new CallByRef<>(0);
    /**
     * Set by onTouch on ACTION_UP: the touch y for a password field, or -1 for any other field.
     */
    public int lastTouchY;
    /**
     * restoreInputs overwrites these with the Bundle values, which are null if a key is absent
     * from the saved Bundle.
     */
    public String tmpEmail = "";
    public String tmpName = "";
    public String tmpPwd = "";

    /**
     * Saves the trimmed email, name and password under the KEY_* constants; the confirm-password
     * field and the checkbox are not saved, so after a restore they come back empty and unchecked.
     * This needs rootView to be inflated, or findViewById is called on null.
     */
    @Override
    public Bundle createState() {
        ClearableEditText txtEmail = (ClearableEditText) rootView.findViewById(R.id.email);
        ClearableEditText txtName = (ClearableEditText) rootView.findViewById(R.id.name);
        ClearableEditText txtPwd = (ClearableEditText) rootView.findViewById(R.id.password);
        Bundle state = new Bundle();
        state.putString(KEY_EMAIL, txtEmail.getText().toString().trim());
        state.putString(KEY_NAME, txtName.getText().toString().trim());
        state.putString(KEY_PWD, txtPwd.getText().toString().trim());
        return state;
    }

    /**
     * Static accessors for the presenter and the root view; both stay null until onCreateView has
     * run.
     */
    public static RegistPresenter getPresenter(RegistFragment registFragment) {
        return registFragment.presenter;
    }

    public static View getRootView(RegistFragment registFragment) {
        return registFragment.rootView;
    }

    /**
     * Shared by the MainActivity home icon and the StepActivity left icon, so both back paths run
     * the same onLeftIconClick.
     */
    public View.OnClickListener leftIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };

    /**
     * Chooses the toolbar by host type: MainActivity gets the back home icon and a text header,
     * while StepActivity has its header made visible and the listener bound to its left icon. In
     * both cases the title sits in the second inflated view, headView[1]. Any other host leaves
     * the toolbar untouched.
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
     * Every listener set in onCreateView points here, so which action a view triggers is decided
     * inside presenter.handleClick.
     */
    @Override
    public void onClick(View view) {
        presenter.handleClick(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_regist, container, false);
        // The presenter is built and given the arguments (tab index and come_from from
        // newInstance) before any listener is attached, because the click and navigation callbacks
        // all read from it.
        presenter = new RegistPresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());

        PageUtil.getScreenSize(getBaseActivity(), refFirst, refSecond);
        setupToolbar();
        Button btnRegist = (Button) rootView.findViewById(R.id.btn_regist);
        CheckBox chkRead = (CheckBox) rootView.findViewById(R.id.chk_read);
        TextView forgotPwd = (TextView) rootView.findViewById(R.id.forgot_pwd);
        TextView login = (TextView) rootView.findViewById(R.id.login);
        TextView readRule = (TextView) rootView.findViewById(R.id.read_rule);

        btnRegist.setOnClickListener(this);
        chkRead.setOnClickListener(this);
        forgotPwd.setOnClickListener(this);
        login.setOnClickListener(this);

        // The rule text is turned from a string resource into spanned text and given
        // LinkMovementMethod so its embedded links can be tapped; it also gets the fragment's
        // click listener.
        readRule.setText(PageUtil.toSpanned(getString(R.string.read_rule)));
        readRule.setOnClickListener(this);
        readRule.setMovementMethod(LinkMovementMethod.getInstance());
        KeyboardLayout keyboardLayout = (KeyboardLayout) rootView.findViewById(R.id.layout_keyboard);
        // Lets onKeyboardStateChanged reset the layout offset; onDestroyView unregisters this
        // listener.
        keyboardLayout.setKeyboardListener(this);

        ClearableEditText txtEmail = (ClearableEditText) rootView.findViewById(R.id.email);
        ClearableEditText txtName = (ClearableEditText) rootView.findViewById(R.id.name);
        ClearableEditText txtPwd = (ClearableEditText) rootView.findViewById(R.id.password);
        ClearableEditText txtConfirmPwd = (ClearableEditText) rootView.findViewById(R.id.confirm_new_pwd);

        // Only the name field gets AlphaNumLengthFilter; email and the password fields keep their
        // default filters.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new AlphaNumLengthFilter(50, 50);
        txtName.getEditText().setFilters(filters);

        // All four fields send touches to onTouch, which decides whether to shift the layout.
        txtEmail.setOnTouchListener(this);
        txtName.setOnTouchListener(this);
        txtPwd.setOnTouchListener(this);
        txtConfirmPwd.setOnTouchListener(this);
        // Restoring runs last, once the fields exist, so setText has views to write into.
        restoreInputs(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the keyboard listener registered in onCreateView; this relies on rootView still
        // being set at this point.
        KeyboardLayout keyboardLayout = (KeyboardLayout) rootView.findViewById(R.id.layout_keyboard);
        keyboardLayout.unregisterLayoutListener();
    }

    @Override
    public void onForgotClick() {
        // Opens ForgotFragment in the same container with the tab index and the value returned by
        // getComeFrom().add(); onLoginClick follows the same pattern with UnLoginFragment.
        changeFragment(getContainerId(), ForgotFragment.newInstance(getCurrentTab().getIdx(), presenter.getComeFrom().add()), true, ChgFragAnim.NONE);
    }

    /**
     * Only the hide case is handled: the offset set by onTouch is cleared to 0 when the keyboard
     * closes, and showing the keyboard leaves the position as it is.
     */
    @Override
    public void onKeyboardStateChanged(boolean keyboardShow, int oHeight, int nHeight) {
        if (!keyboardShow) {
            rootView.setY(0);
        }
    }

    /**
     * Back handling: hides the keyboard, lowers the come-from value only while getVal() is
     * positive so it never goes below zero here, asks the host to remove this fragment, and then
     * notifies registListener if one was set.
     */
    public void onLeftIconClick() {
        handleMainAction();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        if (presenter.getComeFrom().getVal() > 0)
            presenter.getComeFrom().minus();
        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);

        if (registListener != null) {
            registListener.onRegistLeftIconClick();
        }
    }

    /**
     * Does nothing once the fragment is detached, because the dialog needs the base activity;
     * otherwise doExceedDeviceLogout runs only after the user confirms.
     */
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

    @Override
    public void onLoginClick() {
        changeFragment(getContainerId(), UnLoginFragment.newInstance(getCurrentTab().getIdx(), presenter.getComeFrom().add()), true, ChgFragAnim.NONE);
    }

    /**
     * Shows the registration-success title with the server message; navigation waits until the
     * user taps confirm.
     */
    @Override
    public void onLoginComplete(String msg, RtnLogin rtnLogin) {
        AlertUtil.showTitleResMessageConfirm(getBaseActivity(), R.string.reg_mem_succ, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UnLoginFragment.navigateAfterLogin(getBaseActivity(), presenter);
            }
        });
    }

    /**
     * Uses the same title and navigation as onLoginComplete, so the user goes on through
     * navigateAfterLogin whether or not the follow-up login succeeded.
     */
    @Override
    public void onLoginFailed(String msg) {
        AlertUtil.showTitleResMessageConfirm(getBaseActivity(), R.string.reg_mem_succ, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UnLoginFragment.navigateAfterLogin(getBaseActivity(), presenter);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReadRuleClick() {
        // Opens the service-rules page and tags it with ServRuleFragFrom.Regist as its origin.
        changeFragment(getContainerId(), ServRuleFrag.newInstance(getCurrentTab().getIdx(), ServRuleFragFrom.Regist), true, ChgFragAnim.NONE);
    }

    /**
     * Validates in a fixed order and stops at the first failure with its own message: empty email,
     * email format, name length 2 to 20, empty password, password format, confirm mismatch, rules
     * not checked. For example, a valid email with the name "A" (length 1) stops at the name
     * check, and the password is never examined. Only when every check passes is the keyboard
     * hidden and doRegist called.
     */
    @Override
    public void onRegistClick() {
        final ClearableEditText email = (ClearableEditText) rootView.findViewById(R.id.email);
        final ClearableEditText name = (ClearableEditText) rootView.findViewById(R.id.name);
        final ClearableEditText txtPwd = (ClearableEditText) rootView.findViewById(R.id.password);
        final ClearableEditText txtConfirmPwd = (ClearableEditText) rootView.findViewById(R.id.confirm_new_pwd);
        final CheckBox chkRead = (CheckBox) rootView.findViewById(R.id.chk_read);

        final String strEmail = email.getText().toString().trim();
        final String strName = name.getText().toString().trim();
        final String strPwd = txtPwd.getText().toString().trim();
        final String strConfirmPwd = txtConfirmPwd.getText().toString().trim();

        if (strEmail.isEmpty()) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.input_id, null);
            return;
        }
        if (!PageUtil.isValidEmail(strEmail)) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.input_id_err, null);
            return;
        }
        if (!PageUtil.isLengthInRange(strName, 2, 20)) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.input_name, null);
            return;
        }

        if (strPwd.isEmpty()) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.input_pwd, null);
            return;
        }

        if (!PageUtil.isValidPassword(strPwd)) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.input_pwd_chk, null);
            return;
        }

        if (!strPwd.equals(strConfirmPwd)) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.pwd_not_equal, null);
            return;
        }

        if (!chkRead.isChecked()) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.read_mem_rule, null);
            return;
        }

        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        presenter.doRegist(strEmail, strName, strPwd);
    }

    /**
     * Goes straight on to a native login with the new email and name, passing the server message
     * along so the later dialog can show it.
     */
    @Override
    public void onRegistComplete(final String email, String name, RtnRegist rtnRegist) {
        presenter.doRegistLogin(rtnRegist.getMessage(), AuthType.Native, email, name);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onChkClick() {
    }

    /**
     * Returns false so the touch still reaches the field's own handling. ACTION_DOWN is ignored;
     * only ACTION_UP moves the layout.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:
                // lift the layout so the password fields stay above the keyboard
                if (view.getId() == R.id.password || view.getId() == R.id.confirm_new_pwd) {
                    lastTouchY = y;
                    rootView.setY(-100);
                } else {
                    // Touching the email or name field returns the layout to 0.
                    lastTouchY = -1;
                    rootView.setY(0);
                }
                break;
        }
        return false;
    }

    /**
     * Puts the tab index and origin under "current_page_num" and "come_from"; onCreateView hands
     * these arguments to presenter.restoreState.
     */
    public static RegistFragment newInstance(int currentTabId, UnLoginFragFrom from) {
        Bundle args = new Bundle();
        args.putInt("current_page_num", currentTabId);
        args.putSerializable("come_from", from);
        RegistFragment fragment = new RegistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the inherited savedState if it is already set, and otherwise falls back to the
     * "frag_state" Bundle in savedInstanceState. savedState is cleared afterwards, so a later
     * onCreateView does not apply stale text again.
     */
    private void restoreInputs(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedState == null) savedState = savedInstanceState.getBundle("frag_state");
        if (savedState != null) {
            tmpEmail = savedState.getString(KEY_EMAIL);
            tmpName = savedState.getString(KEY_NAME);
            tmpPwd = savedState.getString(KEY_PWD);
            ClearableEditText txtEmail = (ClearableEditText) rootView.findViewById(R.id.email);
            ClearableEditText txtName = (ClearableEditText) rootView.findViewById(R.id.name);
            ClearableEditText txtPwd = (ClearableEditText) rootView.findViewById(R.id.password);
            txtEmail.setText(tmpEmail);
            txtName.setText(tmpName);
            txtPwd.setText(tmpPwd);
        }
        savedState = null;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public RegistFragment setRegistListener(RegistListener registListener) {
        this.registListener = registListener;
        return this;
    }
}
