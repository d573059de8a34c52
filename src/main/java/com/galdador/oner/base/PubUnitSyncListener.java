/*
 * Receives the outcome of storing a pub-unit reply and keeps that reply for the success runnable
 * to convert. Each outcome is posted to the UI thread through the original request listener's
 * hostActivity.
 */
package com.galdador.oner.base;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.rtn.RtnBuyHis_pubUnit;

public class PubUnitSyncListener implements TaskListener<Void> {
    public final PubUnitApiListener apiListener;
    public final RtnBuyHis_pubUnit rtnBuyHisPubUnit;

    public PubUnitSyncListener(PubUnitApiListener apiListener, RtnBuyHis_pubUnit rtnBuyHisPubUnit) {
        this.apiListener = apiListener;
        this.rtnBuyHisPubUnit = rtnBuyHisPubUnit;
    }

    @Override
    public void onTaskComplete(Void aVoid) {
        /* Report the result back on the UI thread */
        apiListener.listener.hostActivity.runOnUiThread(new PubUnitCompleteRunnable(this));
    }

    @Override
    public void onTaskFailed() {
        // The failure runnable it posts does not consult the cancel flag.
        apiListener.listener.hostActivity.runOnUiThread(new PubUnitFailRunnable(this));
    }
}
