/*
 * Receives the outcome of storing an order-date reply. It keeps the reply so the success path can
 * turn it into view data. Both outcomes move to the UI thread through the hostActivity of the
 * original request listener.
 */
package com.galdador.oner.base;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.rtn.RtnBuyHis_orderDate;

public class OrderDateSyncListener implements TaskListener<Void> {
    public final OrderDateApiListener apiListener;
    public final RtnBuyHis_orderDate rtnBuyHisOrderDate;

    public OrderDateSyncListener(OrderDateApiListener apiListener, RtnBuyHis_orderDate rtnBuyHisOrderDate) {
        this.apiListener = apiListener;
        this.rtnBuyHisOrderDate = rtnBuyHisOrderDate;
    }

    @Override
    public void onTaskComplete(Void aVoid) {
        /* Report the result back on the UI thread */
        apiListener.listener.hostActivity.runOnUiThread(new OrderDateCompleteRunnable(this));
    }

    @Override
    public void onTaskFailed() {
        // Unlike the success runnable, the failure runnable does not check the cancel flag before
        // calling the view.
        apiListener.listener.hostActivity.runOnUiThread(new OrderDateFailRunnable(this));
    }
}
