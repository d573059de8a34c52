/*
 * On the UI thread, after storing the pub-unit reply fails, closes the progress dialog and then
 * tells the view the download failed.
 */
package com.galdador.oner.base;

public class PubUnitFailRunnable implements Runnable {
    public final PubUnitSyncListener syncListener;

    public PubUnitFailRunnable(PubUnitSyncListener syncListener) {
        this.syncListener = syncListener;
    }

    @Override
    public void run() {
        syncListener.apiListener.listener.activity.dismissProgDialog();
        syncListener.apiListener.listener.view.onDwnDataFailed_pubUnit();
    }
}
