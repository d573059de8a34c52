/*
 * Fragment base that stores a subclass-built Bundle under STATE_KEY, taking a snapshot when the
 * view is destroyed.
 */
package app.fragment;

import android.os.Bundle;

public abstract class ListStateFragment extends BaseFragment {
    public static final String LIST_SIZE_KEY = "lst_list_size";
    public static final String STATE_KEY = "frag_state";
    public Bundle savedState;
    public boolean keepState;
    public abstract Bundle createState(boolean keepState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        savedState = createState(keepState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Once onDestroyView has stored a snapshot, it is reused on every later save because
        // nothing here clears it; otherwise a fresh bundle is built with keepState.
        if (savedState != null) {
            outState.putBundle(STATE_KEY, savedState);
        } else {
            outState.putBundle(STATE_KEY, createState(keepState));
        }
    }
}
