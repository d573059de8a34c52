/*
 * Passes a loaded consumption-record item to the view on the UI thread. The listener's restore
 * flag chooses between the restore callback and the load callback, and the progress dialog is
 * dismissed afterwards.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.RecConsumeItem;

public class RecConsumeCompleteRunnable implements Runnable {

    private final RecConsumeLoadListener listener;
    private final RecConsumeItem item;

    public RecConsumeCompleteRunnable(RecConsumeLoadListener listener, RecConsumeItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void run() {
        if (listener.restore) {
            listener.view.onRestoreDataComplete_consume(item);
        } else {
            listener.view.onLoadDataComplete_consume(item);
        }

        listener.taskActivity.dismissProgDialog();
    }

}
