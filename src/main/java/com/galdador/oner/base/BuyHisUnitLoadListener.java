/*
 * Bridges a background load of purchase-history unit items to the UI. Each callback posts a
 * runnable to the activity's UI thread, and that runnable reads this listener's fields to pick the
 * view callback and close the progress dialog.
 */
package com.galdador.oner.base;

import android.app.Activity;

import app.about.ArticlePagerFragment;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.BuyHisPubUnitListItem;
import com.galdador.oner.view.BuyHisPubListView;

import java.util.List;

public class BuyHisUnitLoadListener implements TaskListener<List<BuyHisPubUnitListItem.DataBean>> {

    public final BaseTaskActivity baseActivity;
    public final Activity activity;
    /**
     * Selects between the restore and normal-load view callbacks in both runnables.
     */
    public final boolean restore;
    public final BuyHisPubListView view;
    public final ArticlePagerFragment pagerFragment;

    public BuyHisUnitLoadListener(BaseTaskActivity baseActivity, Activity activity, boolean restore, BuyHisPubListView view, ArticlePagerFragment pagerFragment) {
        this.baseActivity = baseActivity;
        this.activity = activity;
        this.restore = restore;
        this.view = view;
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void onTaskComplete(List<BuyHisPubUnitListItem.DataBean> dataBeans) {
        // The list is handed over as is. Called off the UI thread, this returns before the view is
        // updated; already on the UI thread, runOnUiThread runs the runnable at once.
        activity.runOnUiThread(new BuyHisUnitLoadCompleteRunnable(this, dataBeans));
    }

    @Override
    public void onTaskFailed() {
        activity.runOnUiThread(new BuyHisUnitLoadFailRunnable(this));
    }
}
