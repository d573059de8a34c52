/*
 * Shows an error page with a refresh button and, once the internet is available again, replaces
 * itself with the step fragment recorded in its arguments. newInstance writes the fragment to
 * reopen and the page's origin into the caller's bundle, and onCreateView reads both back into
 * remFrag and fromStep. Without arguments, the field defaults StepFrag_3 and StepActivity stay in
 * place. The refresh button and the left icon both check connectivity before calling
 * retryFragment, except that the left icon finishes a StepActivity host when the page came from
 * BaseActivity.
 */
package app.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.fragment.BaseFragment;

import com.galdador.oner.R;
import com.galdador.oner.StepActivity;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.enums.RemFrag;
import com.galdador.oner.enums.from.StepFragFrom;

/**
 * Error occurred,Show error page and connection action
 */
public class ErrorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Layout inflated in onCreateView; it stays null until the view is created.
     */
    public View rootView;
    /**
     * Default used when no arguments are given; onCreateView overwrites it from the bundle, and it
     * becomes null if the bundle lacks this key.
     */
    public RemFrag remFrag = RemFrag.StepFrag_3;
    public static final String REM_FRAG_KEY = "remfrag";
    public static final String COME_FROM_KEY = "come_from";
    public StepFragFrom fromStep = StepFragFrom.StepActivity;

    //------------------------------------------------------------------------------------------------------
    //      method: other
    //------------------------------------------------------------------------------------------------------

    public static ErrorFragment newInstance(RemFrag remFrag, StepFragFrom comeFrom, Bundle bundle) {
        // A null bundle returns a fragment with no arguments, so remFrag and fromStep keep their
        // field defaults.
        ErrorFragment frag = new ErrorFragment();
        if (bundle != null) {
            // Both values go into the caller's own bundle, so any other extras in it stay with
            // this fragment and reach the retried step.
            bundle.putSerializable(REM_FRAG_KEY, remFrag);
            bundle.putSerializable(COME_FROM_KEY, comeFrom);
        } else {
            return frag;
        }

        frag.setArguments(bundle);
        return frag;
    }

    // Reopens the step fragment given by remFrag
    public void retryFragment() {
        // Also covers a bundle that had no REM_FRAG_KEY entry: the retry is skipped and the error
        // page stays.
        if (remFrag == null) return;
        // Only the constants at ordinal positions 18, 19 and 20 reopen a page; any other value
        // leaves the error page showing.
        switch (remFrag.ordinal()) {
            case 18:
                // Hands this fragment's arguments bundle, with its two extra keys, to the
                // replacement, which is added to the back stack without animation.
                changeFragment(getContainerId(), LoginStepFragment.createWithArgs(getArguments()), true, ChgFragAnim.NONE);
                break;
            case 19:
                changeFragment(getContainerId(), SectionsFragment.createWithArgs(getArguments()), true, ChgFragAnim.NONE);
                break;
            case 20:
                changeFragment(getContainerId(), GenderBirthFragment.createWithArgs(getArguments()), true, ChgFragAnim.NONE);
                break;
            default:
                break;
        }
    }


    //------------------------------------------------------------------------------------------------------
    //      implements FragmentListener: BaseFragment
    //------------------------------------------------------------------------------------------------------

    /**
     * Refresh action while clicking.
     */
    public void onRefreshClick() {
        if (isInternetAvailable()) {
            retryFragment();
        }
    }


    //------------------------------------------------------------------------------------------------------
    //      implements other: UI & presenter action
    //------------------------------------------------------------------------------------------------------

    /**
     * The action that happens when you click on the left icon.
     */
    public void onLeftIconClick() {
        // When the page came from BaseActivity and the host is not a StepActivity, the click does
        // nothing at all.
        if (this.fromStep == StepFragFrom.BaseActivity) {
            if (getBaseActivity() instanceof StepActivity) {
                getBaseActivity().finish();
                // Called right after finish so the closing activity fades out.
                getBaseActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else if (isInternetAvailable()) {
            retryFragment();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:
                onRefreshClick();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.frag_err, container, false);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields null, so the casts accept absent values and retryFragment later
            // returns early.
            this.remFrag = (RemFrag) bundle.getSerializable(REM_FRAG_KEY);
            this.fromStep = (StepFragFrom) bundle.getSerializable(COME_FROM_KEY);
        }
        String remString = this.remFrag == null ? "" : "" + this.remFrag.getVal();

        TextView btnRefresh = rootView.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);

        return rootView;
    }

}
