/*
 * Relays the result of loading stored order-date history to the UI thread. Success and failure
 * each post a runnable to hostActivity. That runnable picks the restore or load view callback by
 * the restore flag and then dismisses the progress dialog.
 */
package com.galdador.oner.base;

import android.app.Activity;

import app.about.ArticlePagerFragment;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.BuyHisOrderDateItem;
import com.galdador.oner.view.BuyHisView;

import java.util.List;

public class BuyHisOrderDateLoadListener implements TaskListener<List<BuyHisOrderDateItem.DataBean>> {
    public final BaseTaskActivity activity;
    public final Activity hostActivity;
    /**
     * Selects the view's restore callbacks when true and its load callbacks when false, on both
     * the success and the failure paths.
     */
    public final boolean restore;
    public final BuyHisView view;
    public final ArticlePagerFragment fragment;

    public BuyHisOrderDateLoadListener(BaseTaskActivity activity, Activity hostActivity, boolean restore, BuyHisView view, ArticlePagerFragment fragment) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.restore = restore;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onTaskComplete(List<BuyHisOrderDateItem.DataBean> beanList) {
        // The list is passed on unchanged, and the view is called only inside the posted runnable.
        hostActivity.runOnUiThread(new OrderDateLoadCompleteRunnable(this, beanList));
    }

    @Override
    public void onTaskFailed() {
        hostActivity.runOnUiThread(new OrderDateLoadFailRunnable(this));
    }
}
