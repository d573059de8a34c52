/*
 * Posted to the UI thread by SectionLoadListener on failure: it reports a restore or load failure
 * to the view, as isRestore selects, then closes the progress dialog.
 */
package com.galdador.oner.base;

public class SectionLoadFailedRunnable implements Runnable {

    public final SectionLoadListener listener;

    public SectionLoadFailedRunnable(SectionLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.isRestore) {
            listener.view.onRestoreDataFailed();
        } else {
            listener.view.onLoadDataFailed();
        }
        listener.activity.dismissProgDialog();
    }
}
