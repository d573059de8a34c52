/*
 * Reports a failed promotion load on the UI thread. It dismisses the progress dialog first, then
 * calls the restore or load failure callback chosen by the listener's restore flag.
 */
package com.galdador.oner.base;

public class HomePromoItemLoadFailRunnable implements Runnable {

    public final HomePromoItemLoadListener listener;

    public HomePromoItemLoadFailRunnable(HomePromoItemLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.baseActivity.dismissProgDialog();
        if (listener.restore) {
            listener.view.onRestoreDataFailed();
        } else {
            listener.view.onLoadDataFailed();
        }
    }
}
