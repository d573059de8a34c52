/*
 * Callback for a background task that produces a list of pub-unit items. Both outcomes are posted
 * to the UI thread of ownerActivity: success goes through PubUnitDataRunnable with the list, and
 * failure goes through PubUnitFailedRunnable.
 */
package com.galdador.oner.base;

import android.app.Activity;

import app.about.ArticlePagerFragment;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.BuyHisPubUnitItem;
import com.galdador.oner.view.BuyHisView;

import java.util.List;

public class PubUnitTaskListener implements TaskListener<List<BuyHisPubUnitItem.DataBean>> {
    public final BaseTaskActivity activity;
    public final Activity ownerActivity;
    /**
     * True when the task restores data rather than loading it. The runnables read this flag to
     * choose between the restore and load callbacks on the view.
     */
    public final boolean restore;
    public final BuyHisView view;
    public final ArticlePagerFragment fragment;

    public PubUnitTaskListener(BaseTaskActivity activity, Activity ownerActivity, boolean restore, BuyHisView view, ArticlePagerFragment fragment) {
        this.activity = activity;
        this.ownerActivity = ownerActivity;
        this.restore = restore;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onTaskComplete(List<BuyHisPubUnitItem.DataBean> data) {
        ownerActivity.runOnUiThread(new PubUnitDataRunnable(this, data));
    }

    @Override
    public void onTaskFailed() {
        ownerActivity.runOnUiThread(new PubUnitFailedRunnable(this));
    }
}
