/*
 * Failure counterpart of the order-date load runnable: the restore flag picks the restore or load
 * failure callback, and the progress dialog is dismissed afterwards.
 */
package com.galdador.oner.base;

public class OrderDateLoadFailRunnable implements Runnable {
    public final BuyHisOrderDateLoadListener listener;

    public OrderDateLoadFailRunnable(BuyHisOrderDateLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.restore) {
            listener.view.onRestoreDataFailed_orderDate();
        } else {
            listener.view.onLoadDataFailed_orderDate();
        }
        listener.activity.dismissProgDialog();
    }
}
