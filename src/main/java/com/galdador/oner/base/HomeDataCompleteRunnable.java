/*
 * Runs on the UI thread with the list parsed by HomeDataLoadRunnable. It closes the owner's
 * progress dialog, then calls the view's restore or load callback, as the loader's restore flag
 * decides.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.HomeItem;

import java.util.List;

public class HomeDataCompleteRunnable implements Runnable {

    public final HomeDataLoadRunnable listener;
    public final List<HomeItem.SubsBean> list;

    public HomeDataCompleteRunnable(HomeDataLoadRunnable listener, List<HomeItem.SubsBean> list) {
        this.listener = listener;
        this.list = list;
    }

    @Override
    public void run() {
        // The dialog is closed first, so the view's callback runs with no progress dialog showing.
        listener.owner.dismissProgDialog();

        if (listener.restore) {
            listener.view.onRestoreDataComplete(list);
        } else {
            listener.view.onLoadDataComplete(list);
        }
    }
}
