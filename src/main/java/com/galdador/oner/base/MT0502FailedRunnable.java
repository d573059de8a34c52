/*
 * Runs on the UI thread when an MT0502 load fails, calling only the view's onLoadMT0502Failed.
 */
package com.galdador.oner.base;

public class MT0502FailedRunnable implements Runnable {

    public final MT0502TaskListener listener;

    public MT0502FailedRunnable(MT0502TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.onLoadMT0502Failed();
    }
}
