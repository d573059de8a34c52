/*
 * Runs on the UI thread when HomeDataLoadRunnable finds no stored data. It closes the progress
 * dialog, then reports a restore or load failure, as the loader's restore flag decides.
 */
package com.galdador.oner.base;

public class HomeDataFailedRunnable implements Runnable {

    public final HomeDataLoadRunnable listener;

    public HomeDataFailedRunnable(HomeDataLoadRunnable listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.dismissProgDialog();

        if (listener.restore) {
            listener.view.onRestoreDataFailed();
        } else {
            listener.view.onLoadDataFailed();
        }
    }
}
