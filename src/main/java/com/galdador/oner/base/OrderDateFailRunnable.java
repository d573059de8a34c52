/*
 * Runs on the UI thread when storing the order-date reply fails: it closes the progress dialog,
 * then calls the view's download-failure callback.
 */
package com.galdador.oner.base;

public class OrderDateFailRunnable implements Runnable {
    public final OrderDateSyncListener syncListener;

    public OrderDateFailRunnable(OrderDateSyncListener syncListener) {
        this.syncListener = syncListener;
    }

    @Override
    public void run() {
        syncListener.apiListener.listener.activity.dismissProgDialog();
        syncListener.apiListener.listener.view.onDwnDataFailed_orderDate();
    }
}
