/*
 * Runs the forgot-password screen: the user types an email, it is checked locally, and
 * ForgotPresenter then submits it and reports back through onForgotComplete or onLoginAuthErr.
 * onCreateView builds the presenter from the fragment arguments, fills indexRef and countRef with
 * the screen size, sets up the toolbar for whichever host activity is present, and wires the
 * buttons to onClick, which passes clicks to the presenter. Moving forward to login, register or
 * reset password passes the presenter's come-from value through add(). Going back calls minus() on
 * it only while its value is above zero.
 */
package app.about;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdador.oner.MainActivity;
import com.galdador.oner.R;
import com.galdador.oner.StepActivity;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.FragAct;
import com.galdador.oner.enums.from.UnLoginFragFrom;
import com.galdador.oner.model.rtn.RtnForgot;
import com.galdador.oner.view.ForgotView;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.view.ClearableEditText;
import app.fragment.BaseFragment;
import app.ui.presenter.ForgotPresenter;

public class ForgotFragment extends BaseFragment implements View.OnClickListener, ForgotView {

    public View rootView;

    /**
     * Holders filled by PageUtil.getScreenSize in onCreateView; both start at 0.
     */
    public CallByRef<Integer> indexRef = new CallByRef<>(0);
    public CallByRef<Integer> countRef = new CallByRef<>(0);
    public ForgotPresenter presenter;
    /**
     * Back click listener.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onLeftIconClick();
        }
    };

    private void initViews() {
        // Tapping the linked part of the hint opens a feedback email; updateDrawState colours the
        // link colorBlue_1 and underlines it.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PageUtil.sendFeedbackEmail(getBaseActivity());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(PageUtil.getColorCompat(getContext(), R.color.colorBlue_1));
                ds.setUnderlineText(true);
            }
        };
        SpannableString registText = new SpannableString(PageUtil.toSpanned(getString(R.string.reset_pwd_hint)));
        // The link runs from the first occurrence of the qa_mail string up to, but not including,
        // the last character of the hint, so qa_mail must appear in the rendered hint text. For
        // example, a hint of 40 characters with the mail at index 20 gives a span covering
        // characters 20 to 38.
        registText.setSpan(clickableSpan, registText.toString().indexOf(getString(R.string.qa_mail)), registText.toString().length() - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        /* View */
        Button resetPassword = (Button) rootView.findViewById(R.id.reset_pwd);
        TextView regist = (TextView) rootView.findViewById(R.id.regist);
        TextView login = (TextView) rootView.findViewById(R.id.login);
        TextView registTextView = (TextView) rootView.findViewById(R.id.reset_pwd_hint);
        /* listener */
        resetPassword.setOnClickListener(this);
        regist.setOnClickListener(this);
        login.setOnClickListener(this);
        /* set view */
        registTextView.setText(registText);
        registTextView.setClickable(true);
        // LinkMovementMethod sends touches to the ClickableSpan; without it, the link would not
        // respond.
        registTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Static accessor used by the anonymous dialog listener in onForgotComplete to reach this
     * fragment's presenter.
     */
    public static ForgotPresenter getPresenter(ForgotFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Static accessor used by the dialog listener in onLoginAuthErr to get the root view.
     */
    public static View getRootView(ForgotFragment fragment) {
        return fragment.rootView;
    }

    /**
     * @param currentTabPosition the current tab position
     * @param cameFromFragment   the came from fragment
     * @return the forgot fragment
     */
    public static ForgotFragment newInstance(final int currentTabPosition, UnLoginFragFrom cameFromFragment) {
        Bundle bundle = new Bundle();
        bundle.putInt("current_page_num", currentTabPosition);
        bundle.putSerializable("come_from", cameFromFragment);
        ForgotFragment fragment = new ForgotFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * setup toolBar
     */
    public void setupToolbar() {
        // Two hosts are handled. MainActivity uses its home icon as back; StepActivity shows its
        // header and wires left_icon in the second inflated view to the same back listener. Any
        // other host gets no toolbar.
        if (getBaseActivity() instanceof MainActivity) {
            // set up back image
            ((MainActivity) getBaseActivity()).setupHomeIcon(R.drawable.icon_back, backClickListener);
            // set tool_bar
            View[] view = ((MainActivity) getBaseActivity())
                .inflateToolbarViews(R.layout.layout_toolbar_unlogin, R.layout.layout_head_text);

            if (view != null) {
                TextView toolbarTitle = (TextView) view[1].findViewById(R.id.toolbar_title);
                toolbarTitle.setText(R.string.oner_member);
            }
        } else if (getBaseActivity() instanceof StepActivity) {
            ((StepActivity) getBaseActivity()).setHeadVisible(true);
            View[] view = ((StepActivity) getBaseActivity())
                .inflateToolbarViews(R.layout.layout_toolbar_unlogin, R.layout.layout_toolbar_step);
            if (view != null) {
                ImageView leftImage = (ImageView) view[1].findViewById(R.id.left_icon);
                leftImage.setOnClickListener(backClickListener);
                TextView toolbarTitle = (TextView) view[1].findViewById(R.id.toolbar_title);
                toolbarTitle.setText(R.string.oner_member);
            }
        }
    }

    @Override
    public void onClick(View v) {
        presenter.onViewClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        /*get layout*/
        rootView = inflater.inflate(R.layout.frag_forgot, container, false);
        /*presenter*/
        presenter = new ForgotPresenter(getBaseActivity(), this);
        presenter.restoreState(getArguments());

        // The screen size must be measured before initViews.
        PageUtil.getScreenSize(getBaseActivity(), indexRef, countRef);

        setupToolbar();

        /*set listener*/
        initViews();

        return rootView;
    }

    @Override
    public void onForgotComplete(final String email, RtnForgot rtnForgot) {
        // The auth code is read from the response before the dialog opens, so the reset screen
        // gets it together with the email once the user confirms.
        final String authCode = rtnForgot.getReset_auth_code();
        AlertUtil.showMessageConfirm(getBaseActivity(), "", rtnForgot.getMessage(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                changeFragment(getContainerId(),
                    ResetPwdFragment.newInstance(getCurrentTab().getIdx(), getPresenter(ForgotFragment.this).getComeFrom().add(), email, authCode),
                    true, ChgFragAnim.NONE);
            }
        });
    }

    /**
     * On left icon click.
     */
    public void onLeftIconClick() {
        // do main action
        handleMainAction();
        PageUtil.hideKeyboard(getBaseActivity(), rootView);
        // This guard keeps the come-from value from going below zero: minus() runs only when
        // getVal() is positive.
        if (presenter.getComeFrom().getVal() > 0) {
            presenter.getComeFrom().minus();
        }
        getFragListener().onFragmentInteract(FragAct.REMOVE_ONE_FRAGMENT);
    }

    @Override
    public void onLoginAuthErr(String errorCode, String message) {
        // No dialog is shown once the fragment is detached; on confirm, doExceedDeviceLogout runs
        // with this fragment's root view.
        if (!isAdded()) {
            return;
        }
        AlertUtil.showMessageConfirm(getBaseActivity(), "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doExceedDeviceLogout(getRootView(ForgotFragment.this));
            }
        });
    }

    @Override
    public void onLoginClick() {
        // Opens the login screen with no animation, passing the current tab index and the
        // presenter's come-from value after add().
        changeFragment(getContainerId(),
            UnLoginFragment.newInstance(getCurrentTab().getIdx(), presenter.getComeFrom().add()),
            true, ChgFragAnim.NONE);
    }

    @Override
    public void onRegistClick() {
        // Same as onLoginClick, but opens the registration screen.
        changeFragment(getContainerId(),
            RegistFragment.newInstance(getCurrentTab().getIdx(), presenter.getComeFrom().add()),
            true, ChgFragAnim.NONE);
    }

    @Override
    public void onResetClick() {
        ClearableEditText email = (ClearableEditText) rootView.findViewById(R.id.email);
        String text = email.getText().toString().trim();
        // The text is trimmed first, so an entry of only spaces counts as empty and shows
        // input_id. A non-empty but invalid address shows input_id_err. Only a valid address
        // reaches the presenter.
        if (text.isEmpty()) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.input_id, null);
            return;
        }
        if (!PageUtil.isValidEmail(text)) {
            AlertUtil.showMessageResConfirm(getBaseActivity(), "", R.string.input_id_err, null);
            return;
        }
        /* send request */
        PageUtil.hideKeyboard(getBaseActivity(), rootView);

        // The keyboard is hidden before the request; the outcome comes back through
        // onForgotComplete or onLoginAuthErr.
        presenter.submitForgotPwd(text);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
