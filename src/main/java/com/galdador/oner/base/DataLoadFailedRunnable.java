/*
 * Runs on the UI thread when tag data fails to load, tells the SearchView through the restore or
 * load failure hook, and then closes the progress dialog.
 */
package com.galdador.oner.base;

public class DataLoadFailedRunnable implements Runnable {
    public final DataLoadTaskListener listener;

    public DataLoadFailedRunnable(DataLoadTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // restore selects the same branch here as in DataLoadCompleteRunnable.
        if (listener.restore)
            listener.view.onRestoreTagDataFailed();
        else
            listener.view.onLoadTagDataFailed();

        listener.baseActivity.dismissProgDialog();
    }
}
