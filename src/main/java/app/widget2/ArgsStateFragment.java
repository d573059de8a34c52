package app.widget2;

import android.os.Bundle;

import app.fragment.BaseFragment;

/**
 * Keeps view state in the fragment's arguments bundle, so it outlives the view on the back stack
 * as well as instance-state saves.
 */
public class ArgsStateFragment extends BaseFragment {
  public Bundle savedState;

  /**
   * Called when your first enter this fragment.
   * This will not be called if {@link #onRestoreState} was called
   */
  public void onFirstLoad() { }

  /**
   * Called when savedState is loaded to allow your to restore your state from it.
   */
  public void onRestoreState(Bundle savedState) {}


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Exactly one of onRestoreState or onFirstLoad runs per onActivityCreated.
    if (loadSavedState()) {
    } else {
      onFirstLoad();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    saveState();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    saveState();
  }

  private void restoreState() {
    if (savedState != null) {
      onRestoreState(savedState);
    }
  }

  private boolean loadSavedState() {
    Bundle args = getArguments();
    if (args == null) return false;
    // The same key is used in saveState; changing only one of them loses saved state.
    savedState = args.getBundle("internalSavedViewState8954201239547");
    if (savedState != null) {
      restoreState();
      return true;
    } else {
      return false;
    }
  }
  private Bundle createSavedState() {
    Bundle ret = new Bundle();
    onSaveState(ret);
    return ret;
  }

  private void saveState() {
    /* Only create a new one while the view exists. */
    if (getView() != null) {
      savedState = createSavedState();
    }
    if (savedState != null) {
      Bundle b = getArguments();
      // Without an arguments bundle nothing is stored, and the next load calls onFirstLoad.
      if (b == null) return;
      b.putBundle("internalSavedViewState8954201239547", savedState);
    }
  }

  /**
   * Called when fragment is going to be destroyed to allow you to save your state to Bundle "savedState"
   * Data will be passed into {@link #onRestoreState} again when you open your fragment again
   */
  public void onSaveState(Bundle savedState) {}
}
