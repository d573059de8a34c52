/*
 * Reports a failed purchase-history unit load on the UI thread through the restore or load failure
 * callback, chosen by the listener's restore flag, then dismisses the progress dialog.
 */
package com.galdador.oner.base;

public class BuyHisUnitLoadFailRunnable implements Runnable {

    public final BuyHisUnitLoadListener listener;

    public BuyHisUnitLoadFailRunnable(BuyHisUnitLoadListener listener) {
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
