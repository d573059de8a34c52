/*
 * Runs on the UI thread when saving a share trace fails; the view gets no type or reason.
 */
package com.galdador.oner.base;

public class ShareFailedRunnable implements Runnable {

    public final ShareTaskListener listener;

    public ShareFailedRunnable(ShareTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.onSaveTraceShareFailed();
    }
}
