/*
 * Runs on the UI thread when a section download fails: it closes the progress dialog, then tells
 * the view through onDwnDataFailed.
 */
package com.galdador.oner.base;

public class DwnFailedRunnable implements Runnable {

    public final DwnTaskListener listener;

    public DwnFailedRunnable(DwnTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.apiListener.task.activity.dismissProgDialog();
        listener.apiListener.task.view.onDwnDataFailed();
    }
}
