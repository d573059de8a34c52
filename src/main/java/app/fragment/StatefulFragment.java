/*
 * Fragment base that stores a subclass-built Bundle under STATE_KEY in the saved instance state.
 */
package app.fragment;

import android.os.Bundle;

public abstract class StatefulFragment extends BaseFragment {
    public static final String LIST_SIZE_KEY = "lst_list_size";
    public static final String STATE_KEY = "frag_state";

    public Bundle savedState;

    /**
     * Called from both onDestroyView and onSaveInstanceState, so it must be able to build a bundle
     * in either phase.
     */
    public abstract Bundle createState();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the state captured as the view is torn down, for a save that happens later.
        savedState = createState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A snapshot from onDestroyView is used only while no view exists; nothing here clears it.
        if (savedState != null && getView() == null) {
            outState.putBundle(STATE_KEY, savedState);
        } else {
            outState.putBundle(STATE_KEY, createState());
        }
    }
}
