/*
 * Delivers loaded reward history items to the view on the UI thread, using onRestoreDataComplete
 * when the listener's restore flag is set and onLoadDataComplete otherwise, then dismisses the
 * progress dialog.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.RewardHisItem;

import java.util.List;

public class RewardLoadCompleteRunnable implements Runnable {

    public final RewardLoadListener listener;
    public final List<RewardHisItem.DataBean> dataBeans;

    public RewardLoadCompleteRunnable(RewardLoadListener listener, List<RewardHisItem.DataBean> dataBeans) {
        this.listener = listener;
        this.dataBeans = dataBeans;
    }

    @Override
    public void run() {
        if (listener.restore) {
            listener.view.onRestoreDataComplete(dataBeans);
        } else {
            listener.view.onLoadDataComplete(dataBeans);
        }
        listener.baseActivity.dismissProgDialog();
    }
}
