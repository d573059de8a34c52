/*
 * Finishes a BuyHis load: it turns the save listener's unit list into a BuyHisPubUnitListItem,
 * closes the progress dialog and, unless the cancelled flag is set, gives the item's data and the
 * pager fragment to the view.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.BuyHisPubUnitListItem;
import com.google.gson.Gson;

public class BuyHisCompleteRunnable implements Runnable {

    public final BuyHisPubListSaveListener saveListener;

    public BuyHisCompleteRunnable(BuyHisPubListSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        // The JSON round trip builds a new object of the item type, filled from the fields whose
        // names match.
        BuyHisPubUnitListItem item = gson.fromJson(gson.toJson(saveListener.unitList), BuyHisPubUnitListItem.class);
        saveListener.apiListener.authListener.baseActivity.dismissProgDialog();
        // The dialog is closed before this check, so a cancelled load still closes it.
        if ((Boolean) saveListener.apiListener.authListener.cancelled.get()) {
            return;
        }
        saveListener.apiListener.authListener.view.onDwnDataComplete(item.getData(), saveListener.apiListener.authListener.pagerFragment);
    }
}
