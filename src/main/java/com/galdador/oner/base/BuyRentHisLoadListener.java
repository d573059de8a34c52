/*
 * Relays the result of loading stored buy or rent history to the UI thread. Each outcome posts a
 * runnable to hostActivity, and that runnable picks one of four view callbacks by the restore flag
 * and by whether rentStatus is Buy. The item type is the one the order-date loader uses.
 */
package com.galdador.oner.base;

import android.app.Activity;

import app.about.ArticlePagerFragment;

import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.BuyHisOrderDateItem;
import com.galdador.oner.view.BuyRentHisView;

import java.util.List;

public class BuyRentHisLoadListener implements TaskListener<List<BuyHisOrderDateItem.DataBean>> {
    public final BaseTaskActivity activity;
    public final Activity hostActivity;
    public final boolean restore;
    /**
     * Only RentStatus.Buy selects the buy callbacks; any other value, including null, selects the
     * rent ones.
     */
    public final RentStatus rentStatus;
    public final BuyRentHisView view;
    public final ArticlePagerFragment fragment;

    public BuyRentHisLoadListener(BaseTaskActivity activity, Activity hostActivity, boolean restore, RentStatus rentStatus, BuyRentHisView view, ArticlePagerFragment fragment) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.restore = restore;
        this.rentStatus = rentStatus;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onTaskComplete(List<BuyHisOrderDateItem.DataBean> beanList) {
        // Hands the list, unchanged, to a runnable on the UI thread, which makes the view call and
        // dismisses the dialog.
        hostActivity.runOnUiThread(new RentHisLoadCompleteRunnable(this, beanList));
    }

    @Override
    public void onTaskFailed() {
        hostActivity.runOnUiThread(new RentHisLoadFailRunnable(this));
    }
}
