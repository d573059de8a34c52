/*
 * Runs on the UI thread after a share trace is saved, telling the view which DeepLinkType the save
 * was for.
 */
package com.galdador.oner.base;

public class ShareCompleteRunnable implements Runnable {

    public final ShareTaskListener listener;

    public ShareCompleteRunnable(ShareTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.view.onSaveTraceShareComplete(listener.type);
    }
}
