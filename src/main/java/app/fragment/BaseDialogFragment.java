/*
 * Base dialog fragment that keeps the attaching Context and forwards navigation, tab, session and
 * connectivity requests to it by casting it to BaseActivity, BaseTabActivity or MainActivity.
 * onAttach has to run first: it stores the context, requires the host to implement
 * FragmentListener, and reports the attach to the activity, while onDetach reports the detach. The
 * calls that change or read the fragment stack return early, or return null, when the fragment is
 * not added; the plain forwarding calls make no such check. getContext is overridden to return the
 * stored field.
 */
package app.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdador.oner.MainActivity;
import com.galdador.oner.base.BaseActivity;
import com.galdador.oner.base.BaseTabActivity;
import com.galdador.oner.config.TAB;
import com.galdador.oner.enums.ChgFragAnim;
import com.galdador.oner.interfaces.FragmentListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onAttach and not cleared here. Every helper below dereferences it, so calling one
     * before attach throws NullPointerException.
     */
    public Context context;
    /**
     * The same host object as context, viewed as a FragmentListener.
     */
    public FragmentListener listener;

    public void clearChildBackStack(Fragment fragment) {
        ((BaseActivity) this.context).clearAllChildBackStack(fragment);
    }

    public void clearBackStack() {
        ((BaseActivity) this.context).clearAllBackStack();
    }

    public void confirmExit() {
        ((BaseActivity) this.context).ConfirmExit();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) this.context;
    }

    /**
     * Reads the tab height from the host, which must be a MainActivity or the cast throws
     * ClassCastException.
     */
    public int getMainLevel() {
        return ((MainActivity) this.context).getTabHeight();
    }

    /**
     * Works only when the host is a BaseTabActivity; any other host makes the cast throw.
     */
    public TAB getCurrentTab() {
        return ((BaseTabActivity) this.context).getCurrentTab();
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return ((BaseActivity) this.context).getFaInstance();
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    public FragmentListener getFragmentListener() {
        return this.listener;
    }

    public Fragment getTopFragment() {
        if (!isAdded()) {
            return null;
        }
        return ((BaseActivity) this.context).getTopFragmentFromStack();
    }

    /**
     * Visible means added, not hidden, and holding a created view whose visibility is VISIBLE.
     * getView is checked for null before its visibility is read.
     */
    public boolean isFragVisible() {
        return isAdded() && !isHidden() && getView() != null && getView().getVisibility() == View.VISIBLE;
    }

    public boolean isFromBgToFg() {
        return ((BaseActivity) this.context).isFromBgToFg();
    }

    public boolean isInternetAvail() {
        return ((BaseActivity) this.context).isInternetAvail();
    }

    public boolean isLogin() {
        return ((BaseActivity) this.context).isLogin();
    }

    public boolean isSearchScopeRemOneFragment() {
        return ((BaseActivity) this.context).isSearchScopeRemOneFragment();
    }

    public void logout() {
        ((BaseActivity) this.context).logout(this.context);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before the callbacks below, so the host's onFragmentAttach can already use this
        // fragment's helpers.
        this.context = context;
        try {
            this.listener = (FragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("MainActivity must implement FragmentListener");
        }
        ((BaseActivity) context).onFragmentAttach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((BaseActivity) getContext()).onFragmentDetach(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onBackClick() {
        ((BaseTabActivity) this.context).onBackClick();
    }

    public void removeOneFragment() {
        ((BaseActivity) this.context).remOneFragment();
    }

    /**
     * Does nothing when the fragment is not added; otherwise every animation value is passed to
     * the host unchanged.
     */
    public void setTabBottom(boolean show, boolean animate, int startValue, int endValue, int fromValue, int toValue, int duration, BaseTabActivity.OnTabAnimListener listener) {
        if (!isAdded()) {
            return;
        }
        ((BaseTabActivity) this.context).setTabBottom(show, animate, startValue, endValue, fromValue, toValue, duration, listener);
    }

    public void removeFragmentNoReinstate(Fragment fragment) {
        if (!isAdded()) {
            return;
        }
        ((BaseActivity) this.context).remFragNotReInstant(fragment);
    }

    public void setCurrentTab(TAB tab, BaseTabActivity.OnTabAnimListener listener) {
        if (!isAdded()) {
            return;
        }
        ((BaseTabActivity) this.context).setCurrentTab(tab, listener);
    }

    /**
     * The changeFragment overloads differ in their target: this one takes an explicit
     * FragmentManager, the next uses the host's default manager, and the one taking a parent goes
     * to chgChildFragment for a child container.
     */
    public void changeFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, boolean addToBackStack, ChgFragAnim anim) {
        if (!isAdded()) {
            return;
        }
        ((BaseActivity) this.context).chgFragment(fragmentManager, containerId, fragment, addToBackStack, anim);
    }

    public void changeFragment(int containerId, Fragment fragment, boolean addToBackStack, ChgFragAnim anim) {
        if (!isAdded()) {
            return;
        }
        ((BaseActivity) this.context).chgFragment(containerId, fragment, addToBackStack, anim);
    }

    public void changeFragmentNoReinstate(int containerId, Fragment fromFragment, Fragment toFragment, boolean addToBackStack, ChgFragAnim anim) {
        if (!isAdded()) {
            return;
        }
        ((BaseActivity) this.context).chgFragNotReInstant(containerId, fromFragment, toFragment, addToBackStack, anim);
    }

    public void changeFragment(Fragment parent, int containerId, Fragment fragment, boolean addToBackStack, ChgFragAnim anim) {
        if (!isAdded()) {
            return;
        }
        ((BaseActivity) this.context).chgChildFragment(parent, containerId, fragment, addToBackStack, anim);
    }

    public void setReNewTatkenFrag(boolean renew) {
        ((BaseActivity) this.context).setIsReNewTatkenFrag_2(renew);
    }

    public void onClickTab(TAB tab) {
        ((BaseTabActivity) this.context).onClickTab(tab);
    }

    /**
     * Returns null when the fragment is not added; otherwise the host's getTopFragmentFromStack
     * interprets the index.
     */
    public Fragment getTopFragmentFromStack(int index) {
        if (!isAdded()) {
            return null;
        }
        return ((BaseActivity) this.context).getTopFragmentFromStack(index);
    }
}
