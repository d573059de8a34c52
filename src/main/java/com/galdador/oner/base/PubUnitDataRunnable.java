/*
 * Delivers one batch of loaded pub-unit items to the listener's view, then closes its progress
 * dialog. All targets are read from the listener's fields.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.BuyHisPubUnitItem;

import java.util.List;

public class PubUnitDataRunnable implements Runnable {
    /**
     * Supplies restore, view, fragment and activity for run.
     */
    public final PubUnitTaskListener listener;
    /**
     * Passed to the view as given.
     */
    public final List<BuyHisPubUnitItem.DataBean> data;

    public PubUnitDataRunnable(PubUnitTaskListener listener, List<BuyHisPubUnitItem.DataBean> data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        // restore picks the callback, and the fragment goes with the data either way. The dialog
        // is dismissed last.
        if (listener.restore) {
            listener.view.onRestoreDataComplete_pubUnit(data, listener.fragment);
        } else {
            listener.view.onLoadDataComplete_pubUnit(data, listener.fragment);
        }
        listener.activity.dismissProgDialog();
    }
}
