/*
 * Gives a loaded order-date list to the view on the UI thread, choosing the restore or load
 * callback by the listener's restore flag.
 */
package com.galdador.oner.base;

import java.util.List;

public class OrderDateLoadCompleteRunnable implements Runnable {
    public final BuyHisOrderDateLoadListener listener;
    /**
     * Raw list that is forwarded as is; it holds BuyHisOrderDateItem.DataBean entries from the
     * load task.
     */
    public final List beanList;

    public OrderDateLoadCompleteRunnable(BuyHisOrderDateLoadListener listener, List beanList) {
        this.listener = listener;
        this.beanList = beanList;
    }

    @Override
    public void run() {
        if (listener.restore) {
            listener.view.onRestoreDataComplete_orderDate(beanList, listener.fragment);
        } else {
            listener.view.onLoadDataComplete_orderDate(beanList, listener.fragment);
        }
        // Runs after the view callback on both branches.
        listener.activity.dismissProgDialog();
    }
}
