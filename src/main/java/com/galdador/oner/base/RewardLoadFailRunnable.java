/*
 * Reports a failed reward history load on the UI thread through the restore or load failure
 * callback, chosen by the listener's restore flag, then dismisses the progress dialog.
 */
package com.galdador.oner.base;

public class RewardLoadFailRunnable implements Runnable {

    public final RewardLoadListener listener;

    public RewardLoadFailRunnable(RewardLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.restore) {
            listener.view.onRestoreDataFailed();
        } else {
            listener.view.onLoadDataFailed();
        }
        listener.baseActivity.dismissProgDialog();
    }
}
