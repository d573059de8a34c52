/*
 * Reports a failed promotion list save on the UI thread by telling the view the download failed,
 * then dismissing the progress dialog.
 */
package com.galdador.oner.base;

public class HomePromoSaveFailRunnable implements Runnable {

    public final HomePromoSaveListener saveListener;

    public HomePromoSaveFailRunnable(HomePromoSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void run() {
        saveListener.apiListener.authListener.view.onDwnDataFailed();
        saveListener.apiListener.authListener.baseActivity.dismissProgDialog();
    }
}
