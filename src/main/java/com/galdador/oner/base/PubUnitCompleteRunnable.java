/*
 * Runs on the UI thread after the pub-unit reply is stored, and gives its data list to the view.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.BuyHisPubUnitItem;
import com.google.gson.Gson;

public class PubUnitCompleteRunnable implements Runnable {
    public final PubUnitSyncListener syncListener;

    public PubUnitCompleteRunnable(PubUnitSyncListener syncListener) {
        this.syncListener = syncListener;
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        String rtnBuyHisPubUnitStr = gson.toJson(syncListener.rtnBuyHisPubUnit);
        // The reply is serialised to JSON and parsed back as BuyHisPubUnitItem, so only fields
        // with matching JSON names are carried over.
        BuyHisPubUnitItem buyHisPubUnitItem = gson.fromJson(rtnBuyHisPubUnitStr, BuyHisPubUnitItem.class);

        // The cancel flag is checked again after conversion and before the view is called.
        if ((Boolean) syncListener.apiListener.listener.cancelRef.get()) return;
        syncListener.apiListener.listener.view.onDwnDataComplete_pubUnit((buyHisPubUnitItem).getData(), syncListener.apiListener.listener.fragment);
    }
}
