/*
 * Failure counterpart of CollectLoadCompleteRunnable: it closes the progress dialog, then tells
 * the view that either the restore or the plain load failed.
 */
package com.galdador.oner.base;

public class CollectLoadFailedRunnable implements Runnable {

    public final CollectTaskListener listener;

    public CollectLoadFailedRunnable(CollectTaskListener listener) {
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
