/*
 * On the UI thread, tells the listener's view that a pub-unit restore or load failed, choosing the
 * callback by the restore flag, and then closes the progress dialog.
 */
package com.galdador.oner.base;

public class PubUnitFailedRunnable implements Runnable {
    public final PubUnitTaskListener listener;

    public PubUnitFailedRunnable(PubUnitTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.restore) {
            listener.view.onRestoreDataFailed_pubUnit();
        } else {
            listener.view.onLoadDataFailed_pubUnit();
        }
        listener.activity.dismissProgDialog();
    }
}
