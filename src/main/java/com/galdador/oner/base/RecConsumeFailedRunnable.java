/*
 * Reports a failed consumption-record load on the UI thread through the restore or load failure
 * callback, as the listener's restore flag selects. It then dismisses the progress dialog.
 */
package com.galdador.oner.base;

public class RecConsumeFailedRunnable implements Runnable {

    private final RecConsumeLoadListener listener;

    public RecConsumeFailedRunnable(RecConsumeLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.restore) {
            listener.view.onRestoreDataFailed_consume();
        } else {
            listener.view.onLoadDataFailed_consume();
        }

        listener.taskActivity.dismissProgDialog();
    }

}
