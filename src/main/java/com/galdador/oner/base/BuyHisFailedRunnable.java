/*
 * Reports a failed BuyHis download to the view and then closes the progress dialog, reaching both
 * through the save listener's API and auth listeners.
 */
package com.galdador.oner.base;

public class BuyHisFailedRunnable implements Runnable {

    public final BuyHisPubListSaveListener saveListener;

    public BuyHisFailedRunnable(BuyHisPubListSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void run() {
        saveListener.apiListener.authListener.view.onDwnDataFailed();
        saveListener.apiListener.authListener.baseActivity.dismissProgDialog();
    }
}
