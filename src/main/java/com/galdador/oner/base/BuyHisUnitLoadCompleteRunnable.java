/*
 * Delivers loaded purchase-history unit items to the view on the UI thread. It picks the restore
 * or normal load callback from the listener's restore flag, then dismisses the progress dialog
 * after the view has the data.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.BuyHisPubUnitListItem;

import java.util.List;

public class BuyHisUnitLoadCompleteRunnable implements Runnable {

    public final BuyHisUnitLoadListener listener;
    public final List<BuyHisPubUnitListItem.DataBean> dataBeans;

    public BuyHisUnitLoadCompleteRunnable(BuyHisUnitLoadListener listener, List<BuyHisPubUnitListItem.DataBean> dataBeans) {
        this.listener = listener;
        this.dataBeans = dataBeans;
    }

    @Override
    public void run() {
        // When restore is true, onRestoreDataComplete is used, otherwise onLoadDataComplete; both
        // get the same list and pager fragment.
        if (listener.restore) {
            listener.view.onRestoreDataComplete(dataBeans, listener.pagerFragment);
        } else {
            listener.view.onLoadDataComplete(dataBeans, listener.pagerFragment);
        }
        listener.baseActivity.dismissProgDialog();
    }
}
