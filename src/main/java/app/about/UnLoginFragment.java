/*
 * Drives the sign-in page for email/password, guest, Facebook and Google login, hosted by either
 * MainActivity or StepActivity. onCreateView builds an UnLoginPresenter from the arguments, then
 * sets up the toolbar for the host, binds the views and starts both third-party logins. Every
 * click is handed to presenter.onViewClick, and the overridden UnLoginView, Facebook and Google
 * callbacks carry the page's reactions. The presenter's come-from value, with the count read by
 * getVal(), decides the back navigation and where navigateAfterLogin goes after a login. Forgot
 * and register pages receive that value through add(), and back presses lower it through minus().
 */
package app.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.fragment.BaseFragment;
import app.ui.presenter.RegistPresenter;
import app.ui.presenter.UnLoginPresenter;

import common.log.Logger;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.StepActivity;
import com.galdador.oner.config.Init;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.AuthType;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.interfaces.UnLoginListener;
import com.galdador.oner.model.rtn.RtnLogin;
import com.galdador.oner.model.rtn.RtnLoginGuest;
import com.galdador.oner.view.UnLoginView;
import com.facebook.FacebookException;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.fsignin.FacebookSignIn;
import com.util.fsignin.GoogleSignin;
import com.util.sys.SysPrefer;
import com.util.view.ClearableEditText;

/**
 * Unregistered page
 */
public class UnLoginFragment extends BaseFragment implements View.OnClickListener, UnLoginView,
        FacebookSignIn.FBLoginListener, GoogleSignin.GoogleLoginListener {
    public View rootView;
    public UnLoginListener listener;
    public UnLoginPresenter presenter;
    /**
     * Only fromRef takes this initializer; pageRef gets its holder in the constructor.
     */
    public CallByRef<Integer> pageRef, fromRef = new CallByRef<>(0);

    public UnLoginFragment() {
        pageRef = new CallByRef<>(0);
    }

    //------------------------------------------------------------------------------------------------------
    //      method: private
    //------------------------------------------------------------------------------------------------------

    private void bindViews() {

        ClearableEditText inText_email = rootView.findViewById(R.id.email);
        ClearableEditText inText_passwd = rootView.findViewById(R.id.password);
        View btnLogin = rootView.findViewById(R.id.btn_login);
        View btnLoginGuest_layout = rootView.findViewById(R.id.layout_login_guest);
        View btnLoginGuest = rootView.findViewById(R.id.btn_login_guest);
        PageUtil.setPressedBackground(btnLogin);
        PageUtil.setPressedBackground(btnLoginGuest);

        View fb_layout = rootView.findViewById(R.id.layout_fb);

        View google_layout = rootView.findViewById(R.id.layout_google);

        TextView regTv = rootView.findViewById(R.id.regist);
        TextView pwd = rootView.findViewById(R.id.forgot_pwd);
        CheckBox chkRem = rootView.findViewById(R.id.chk_remem);
        TextView remem_account = rootView.findViewById(R.id.remem_account);

        // Pages opened from Step3 hide the Facebook and Google options, and every other origin
        // shows them.
        if (this.presenter.getComeFrom() == UnLoginFragFrom.Step3) {
            fb_layout.setVisibility(View.GONE);
            google_layout.setVisibility(View.GONE);
        } else {
            fb_layout.setVisibility(View.VISIBLE);
            google_layout.setVisibility(View.VISIBLE);
        }

        // Guest login is hidden only for a signed-in account whose stored address contains the
        // guest suffix. When no one is signed in, the guest option is always offered.
        String account = SysPrefer.getAccount(getContext());
        if (isLoggedIn()) {
            btnLoginGuest_layout.setVisibility((account.contains(Init.guestEmailSuffix)) ? View.GONE : View.VISIBLE);
        } else {
            btnLoginGuest_layout.setVisibility(View.VISIBLE);
        }

        inText_email.setText(SysPrefer.getRememberAccount(getBaseActivity()));
        // The checkbox starts checked exactly when a remembered account is stored, and the email
        // field is prefilled with it.
        chkRem.setChecked(!SysPrefer.getRememberAccount(getBaseActivity()).isEmpty());

        btnLogin.setOnClickListener(this);
        btnLoginGuest.setOnClickListener(this);
        regTv.setOnClickListener(this);
        pwd.setOnClickListener(this);
        chkRem.setOnClickListener(this);
        remem_account.setOnClickListener(this);
    }

    /**
     * Runs only after a native login completes. It stores the trimmed email when the checkbox is
     * ticked and clears the stored value otherwise.
     */
    private void saveRememberedAccount() {
        CheckBox chkRem = rootView.findViewById(R.id.chk_remem);
        ClearableEditText inText_email = rootView.findViewById(R.id.email);

        String account = inText_email.getText().toString().trim();

        if (chkRem.isChecked())
            SysPrefer.setRememberAccount(getBaseActivity(), account);
        else
            SysPrefer.setRememberAccount(getBaseActivity(), "");
    }

    /**
     * eventObject must be an UnLoginPresenter or a RegistPresenter, because anything else fails
     * the cast. Ordinal 0 requires a StepActivity host, and all other cases require a
     * MainActivity.
     */
    public static <E> void navigateAfterLogin(Activity activity, E eventObject) {
        UnLoginFragFrom type = (eventObject instanceof UnLoginPresenter) ?
                ((UnLoginPresenter) eventObject).getComeFrom() : ((RegistPresenter) eventObject).getComeFrom();

        switch (type.ordinal()) {
            // This origin turns off the guide and sends the StepActivity to the main screen with
            // the step3-login flag.
            case 0:
                SysPrefer.setShowGuide(activity, false);
                ((StepActivity) activity).goToMain("is_step3_login_complete", true);
                break;
            case 3:
                Logger.newBuilder("HomePromoListFrag ").append(type.getVal()).toString();
                // With a count of 0 or less, only the login page is popped. A positive count means
                // extra pages were stacked, so the back stack is cleared down to the origin
                // fragment.
                if (type.getVal() <= 0)
                    ((MainActivity) activity).remOneFragment();
                else
                    ((MainActivity) activity).clearAllBackStackUntilSpecFrag(HomePromoListFragment.class);
                break;
            case 4:
                Logger.newBuilder("HomeChannelListFrag ").append(type.getVal()).toString();
                if (type.getVal() <= 0)
                    ((MainActivity) activity).remOneFragment();
                else
                    ((MainActivity) activity).clearAllBackStackUntilSpecFrag(SubsSectionListFragment2.class);
                break;
            case 1:
                Logger.newBuilder("ArticleFrag ").append(type.getVal()).toString();
                if (type.getVal() <= 0)
                    ((MainActivity) activity).remOneFragment();
                else
                    ((MainActivity) activity).clearAllBackStackUntilSpecFrag(ArticleFragment.class);
                break;
            case 2:
                Logger.newBuilder("ArticleViewPagerFrag ").append(type.getVal()).toString();
                if (type.getVal() <= 0)
                    ((MainActivity) activity).remOneFragment();
                else
                    ((MainActivity) activity).clearAllBackStackUntilSpecFrag(ArticlePagerFragment.class);
                break;
            case 12:
                Logger.newBuilder("CollectFrag ").append(type.getVal()).toString();
                // Tab origins clear the whole back stack only when the count is positive, then
                // always switch to their tab.
                if (type.getVal() > 0) ((MainActivity) activity).clearAllBackStack();

                ((MainActivity) activity).onClickTab(TAB.CollectTab);
                break;
            case 7:
                Logger.newBuilder("BuyFrag ").append(type.getVal()).toString();
                if (type.getVal() > 0) ((MainActivity) activity).clearAllBackStack();
                ((MainActivity) activity).onClickTab(TAB.BuyTab);
                break;
            case 5:
                Logger.newBuilder("CollectFrag ").append(type.getVal()).toString();
                if (type.getVal() > 0) ((MainActivity) activity).clearAllBackStack();
                ((MainActivity) activity).onClickTab(TAB.SubsTab);
                break;
            case 8:
                Logger.newBuilder("Drawer ").append(type.getVal()).toString();
                if (type.getVal() > 0) ((MainActivity) activity).clearAllBackStack();
                ((MainActivity) activity).onClickTab(TAB.HomeTab.setIsReDwnData(true));
                break;
            default:
                Logger.newBuilder("default ").append(type.getVal()).toString();
                // Default case, for example with a count of 2: the count is lowered once and
                // exactly one fragment is popped.
                if (type.getVal() > 0) type.minus();
                ((MainActivity) activity).remOneFragment();
                break;
        }
    }

    /**
     * Lets the onLoginAuthErr lambda pass the layout to doExceedDeviceLogout.
     */
    public static View getRootView(UnLoginFragment obj) {
        return obj.rootView;
    }

    /**
     * Builds the bundle that onCreateView passes to presenter.restoreState.
     */
    public static UnLoginFragment newInstance(int num, UnLoginFragFrom comeFrom) {
        Bundle args = new Bundle();
        args.putInt("current_page_num", num);
        args.putSerializable("come_from", comeFrom);

        UnLoginFragment fragment = new UnLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static <E> void showGuestCompleteMessage(Activity activity, E eventObj) {
        UnLoginFragFrom fromType = (eventObj instanceof UnLoginPresenter) ?
                ((UnLoginPresenter) eventObj).getComeFrom() : ((RegistPresenter) eventObj).getComeFrom();
        // Only purchases started from BuyFrag get the guest-login toast.
        if (fromType == UnLoginFragFrom.BuyFrag) {
            AlertUtil.showToastResource(activity, R.string.login_guest_complete);
        }
    }

    public UnLoginFragment setListener(UnLoginListener listener) {
        this.listener = listener;
        return this;
    }

    //------------------------------------------------------------------------------------------------------
    //      implements FragmentListener: BaseFragment
    //------------------------------------------------------------------------------------------------------


    public void setupToolbar() {
        // The two host types use different toolbar layouts, and in both the second inflated view
        // holds the title. Any other host gets no toolbar changes.
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, this.leftIconListener);
            View[] headView = ((MainActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_unlogin, R.layout.layout_head_text);
            if (headView != null)
                ((TextView) headView[1].findViewById(R.id.toolbar_title)).setText(R.string.oner_member);
        } else if (getBaseActivity() instanceof StepActivity) {
            ((StepActivity) getBaseActivity()).setHeadVisible(true);
            // Unlike MainActivity, StepActivity has its head made visible and its left icon wired
            // by hand.
            View[] headView = ((StepActivity) getBaseActivity()).inflateToolbarViews(R.layout.layout_toolbar_unlogin, R.layout.layout_toolbar_step);
            if (headView != null) {
                ImageView imgvLeftIcon = headView[1].findViewById(R.id.left_icon);
                imgvLeftIcon.setOnClickListener(this.leftIconListener);
                ((TextView) headView[1].findViewById(R.id.toolbar_title)).setText(R.string.oner_member);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.frag_unlogin, container, false);

        // The presenter must exist and have restored its come-from value before bindViews, which
        // reads getComeFrom to decide whether to show the social buttons.
        presenter = new UnLoginPresenter(getBaseActivity(), this, rootView);
        presenter.restoreState(getArguments());
        PageUtil.getScreenSize(getBaseActivity(), this.pageRef, this.fromRef);

        setupToolbar();
        bindViews();
        String from = "" + presenter.getComeFrom();

        // Third-party logins start only after the views are bound.
        presenter.startFacebookLogin();
        presenter.startGoogleLogin();


        return rootView;
    }

    @Override
    public void onFBLoginSucc(String account, String gId, String gName) {
        // The Facebook AuthType constant is loaded with the account, id and name through chained
        // setters before the presenter logs in with it.
        presenter.loginThirdParty(AuthType.Facebook.setAccount(account).setGid(gId).setName(gName));
    }

    @Override
    public void onFBCancel() {

    }

    @Override
    public void onFBError(FacebookException error) {
        AlertUtil.showToastText(getBaseActivity(), error.getMessage());
    }

    @Override
    public void onFBLoginFail(String message) {
        AlertUtil.showToastText(getBaseActivity(), message);
    }

    /**
     * The action that happens when you click on the left icon.
     */
    public void onLeftIconClick() {
        // The base action runs and the keyboard closes before the page is removed.
        handleMainAction();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        String from = "" + presenter.getComeFrom();
        String count = "" + presenter.getComeFrom().getVal();
        // Ordinals 1 and 2 with a count of 0 or less get special handling. The page removes itself
        // and then resumes the ArticlePagerFragment left in the foreground.
        switch (presenter.getComeFrom().ordinal()) {
            case 1:
            case 2:
                if (this.presenter.getComeFrom().getVal() <= 0) {
                    try {
                        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
                        String tt = getForegroundFragment().getClass().toString();
                        ArticlePagerFragment frag = (ArticlePagerFragment) getForegroundFragment();
                        if (frag != null)
                            frag.onResume();
                    } catch (Exception ex) {
                        // Any failure here is logged, including a foreground fragment of another
                        // type that fails the cast, so the back action still completes.
                        Logger.error(ex, "");
                    }
                } else {
                    if (this.presenter.getComeFrom().getVal() > 0)
                        this.presenter.getComeFrom().minus();
                    getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
                }
                break;
            default:
                // A positive count is lowered once for each back press, so a page reached through
                // two add() calls must be backed out twice.
                if (this.presenter.getComeFrom().getVal() > 0)
                    this.presenter.getComeFrom().minus();
                getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
                break;
        }
        // The optional listener is told only after the page has been removed.
        if (this.listener != null)
            this.listener.onUnLoginLeftIconClick();
    }

    /**
     * Initialised at construction, so setupToolbar can hand it to either host.
     */
    public View.OnClickListener leftIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLeftIconClick();
        }
    };

    //------------------------------------------------------------------------------------------------------
    //      implements other: UI & presenter action
    //------------------------------------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches both presenter handlers, one before and one after the base class.
        presenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleGoogleSignInResult(requestCode, resultCode, data);
    }

    @Override
    public void onChkClick() {
        CheckBox chkRem = rootView.findViewById(R.id.chk_remem);
        // Unticking clears the stored account at once. Ticking stores nothing until a native login
        // completes.
        if (!chkRem.isChecked()) {
            SysPrefer.setRememberAccount(getBaseActivity(), "");
        }
    }

    @Override
    public void onClick(View view) {
        presenter.onViewClick(view);
    }

    @Override
    public void onForgotClick() {
        // Passes the current tab index and the come-from value after add(). This is how the count
        // grows, so backing out of the new page can find its way here.
        ForgotFragment fragment = ForgotFragment.newInstance(getCurrentTab().getIdx(), this.presenter.getComeFrom().add());
        changeFragment(getContainerId(), fragment, true, ChgFragAnim.NONE);
    }

    @Override
    public void onGoogleConnectionFailed(String message) {
        AlertUtil.showToastText(getBaseActivity(), message);
    }

    @Override
    public void onGoogleLoginFail(String message) {
        String str = "onGoogleLoginFail: " + message;
        AlertUtil.showToastText(getBaseActivity(), message);
    }

    @Override
    public void onGoogleLoginSucc(String account, String gId, String gName) {
        Logger.debug("onGoogleLoginSucc: ", gId);
        presenter.loginThirdParty(AuthType.Google.setAccount(account).setGid(gId).setName(gName));
    }

    @Override
    public void onGoogleLogout() {

    }

    @Override
    public void onLoginAuthErr(String errCode, String errMessage) {
        // The dialog needs the host activity, so the callback is dropped when the fragment is not
        // attached.
        if (!isAdded())
            return;
        AlertUtil.showMessageConfirm(getBaseActivity(), "", errMessage,
                (dialog, which) -> doExceedDeviceLogout(UnLoginFragment.getRootView(this)));
    }

    @Override
    public void onLoginClick() {
        ClearableEditText inText_email = rootView.findViewById(R.id.email);
        ClearableEditText inText_passwd = rootView.findViewById(R.id.password);
        String account = inText_email.getText().toString().trim();
        String password = inText_passwd.getText().toString().trim();
        // Checks run in order: empty account, malformed email, empty password. The first failure
        // shows its message and stops, and both fields are trimmed first.
        if (account.isEmpty()) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "",
                    R.string.input_id, null);
            return;
        }
        if (!PageUtil.isValidEmail(account)) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "",
                    R.string.input_id_err, null);
            return;
        }
        if (password.isEmpty()) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "",
                    R.string.input_pwd, null);
            return;
        }
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        // Reached only after all three checks pass.
        presenter.login(AuthType.Native, account, password);
    }

    @Override
    public void onLoginComplete(RtnLogin rtn) {
        AlertUtil.showTitleResMessageConfirm(getBaseActivity(),
                R.string.login_succ, getString(R.string.welcome) + " " + rtn.getName(), null);
        // The welcome dialog, state reset and remembered-account save come before navigation,
        // which may pop this fragment.
        resetMainState();
        this.saveRememberedAccount();

        String pageNum = presenter.getPageNum() + " " + presenter.getComeFrom();
        navigateAfterLogin(getBaseActivity(), presenter);
    }

    @Override
    public void onLoginGuestClick() {
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        presenter.loginAsGuest(AuthType.Native);
    }

    @Override
    public void onLoginGuestComplete(RtnLoginGuest rtn) {
        // The guest path saves no remembered account, unlike onLoginComplete.
        resetMainState();
        showGuestCompleteMessage(getBaseActivity(), presenter);
        navigateAfterLogin(getBaseActivity(), presenter);
    }

    @Override
    public void onLoginGuestFailed(String message) {
        AlertUtil.showToastText(getContext(), message);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Google sign-in is signed out each time the page pauses.
        presenter.signOutGoogle();
    }

    @Override
    public void onRegistClick() {
        // Like onForgotClick, the register page receives the tab index and the advanced come-from
        // value.
        RegistFragment fragment = RegistFragment.newInstance(getCurrentTab().getIdx(), this.presenter.getComeFrom().add());
        changeFragment(getContainerId(), fragment, true, ChgFragAnim.NONE);
    }

    @Override
    public void onRememAccountClick() {
        CheckBox chkRem = rootView.findViewById(R.id.chk_remem);
        // setChecked does not fire the checkbox's click listener, so onChkClick does not run.
        // Toggling through the label therefore only takes effect when a login saves the remembered
        // account.
        chkRem.setChecked(!chkRem.isChecked());
    }
}
