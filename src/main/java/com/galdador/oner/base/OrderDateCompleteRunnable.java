/*
 * Runs on the UI thread after the order-date reply has been stored, and gives its data list to the
 * view.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.BuyHisOrderDateItem;
import com.google.gson.Gson;

public class OrderDateCompleteRunnable implements Runnable {
    public final OrderDateSyncListener syncListener;

    public OrderDateCompleteRunnable(OrderDateSyncListener syncListener) {
        this.syncListener = syncListener;
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        String rtnBuyHisOrderDateStr = gson.toJson(syncListener.rtnBuyHisOrderDate);
        // A Gson round trip copies the reply into BuyHisOrderDateItem. Fields whose JSON names
        // match carry over, and the rest are dropped.
        BuyHisOrderDateItem buyHisOrderDateItem = gson.fromJson(rtnBuyHisOrderDateStr, BuyHisOrderDateItem.class);

        // Checked after conversion, so a cancel made during storage leaves the view untouched.
        if ((Boolean) syncListener.apiListener.listener.cancelRef.get()) return;
        syncListener.apiListener.listener.view.onDwnDataComplete_orderDate((buyHisOrderDateItem).getData(), syncListener.apiListener.listener.fragment);
    }
}
