/*
 * On save, the fragment stores a Bundle under STATE_KEY: the savedState already held if there is
 * one, otherwise a new one from the subclass's buildState.
 */
package app.fragment;

import android.os.Bundle;

abstract public class BaseStateFragment extends BaseFragment {
    public static final String STATE_KEY = "frag_state";
    public static final String LIST_SIZE_KEY = "lst_list_size";

    public Bundle savedState;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(STATE_KEY, savedState == null ? buildState() : savedState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called only while savedState is null; it must return the bundle to store.
     */
    public abstract Bundle buildState();
}
