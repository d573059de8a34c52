/*
 * Receives the result of the background save of a purchase-history unit list and moves it to the
 * activity's UI thread. Success posts BuyHisCompleteRunnable and failure posts
 * BuyHisFailedRunnable, each given this listener, which gives it the API listener and the saved
 * list.
 */
package com.galdador.oner.base;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.rtn.RtnBuyHis_pubUnit_list;

public class BuyHisPubListSaveListener implements TaskListener<Void> {

    public final BuyHisPubListApiListener apiListener;
    public final RtnBuyHis_pubUnit_list unitList;

    public BuyHisPubListSaveListener(BuyHisPubListApiListener apiListener, RtnBuyHis_pubUnit_list unitList) {
        this.apiListener = apiListener;
        this.unitList = unitList;
    }

    @Override
    public void onTaskComplete(Void v) {
        apiListener.authListener.activity.runOnUiThread(new BuyHisCompleteRunnable(this));
    }

    @Override
    public void onTaskFailed() {
        apiListener.authListener.activity.runOnUiThread(new BuyHisFailedRunnable(this));
    }
}
