/*
 * Shows the soft keyboard for one view by posting a task to a Handler, and hides it directly
 * through InputMethodManager. The helper and its task hold the same context and view. The
 * constructor builds the Handler on the calling thread's Looper, so it must run on a thread that
 * has one, normally the UI thread.
 */
package app.common;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Use this to show and hide an on-screen keyboard.
 */
public class KeyboardHelper {
    public Context context = null;
    public View view = null;
    public Handler handler = null;
    public ShowKeyboardTask showTask = null;

    /**
     * Shows the keyboard when run from the handler.
     */
    public class ShowKeyboardTask implements Runnable {
        public Context context = null;
        public View view = null;

        public ShowKeyboardTask(Context context, View view) {
            this.context = context;
            this.view = view;
        }

        @Override
        public void run() {
            // Get the Android InputMethodManager service, which lets us interact with the on-screen keyboard.
            InputMethodManager inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && this.view != null) {
                inputMethodManager.showSoftInput(this.view, 0);
            }
        }
    }

    public KeyboardHelper(Context context, View view) {
        this.context = context;
        this.view = view;
        this.handler = new Handler();
        this.showTask = new ShowKeyboardTask(this.context, this.view);
    }

    public void setKeyboardShown(boolean enabled) {
        if (enabled) {
            // Posting runs the show request on a later pass of the Handler's message loop rather
            // than right away.
            this.handler.post(this.showTask);
        } else {
            // Any show request still queued is removed first, so it cannot reopen the keyboard
            // right after this hide.
            this.handler.removeCallbacks(this.showTask);
            InputMethodManager inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && this.view != null) {
                inputMethodManager.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
            }
        }
    }
}
