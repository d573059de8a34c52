/*
 * Moves the result of a background reward history load onto the activity's UI thread by posting
 * RewardLoadCompleteRunnable or RewardLoadFailRunnable. Both read this listener's restore flag,
 * view and base activity.
 */
package com.galdador.oner.base;

import android.app.Activity;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.RewardHisItem;
import com.galdador.oner.view.RewardView;

import java.util.List;

public class RewardLoadListener implements TaskListener<List<RewardHisItem.DataBean>> {

    public final BaseTaskActivity baseActivity;
    public final Activity activity;
    /**
     * Chooses between the restore and normal-load callbacks in both runnables.
     */
    public final boolean restore;
    public final RewardView view;

    public RewardLoadListener(BaseTaskActivity baseActivity, Activity activity, boolean restore, RewardView view) {
        this.baseActivity = baseActivity;
        this.activity = activity;
        this.restore = restore;
        this.view = view;
    }

    @Override
    public void onTaskComplete(List<RewardHisItem.DataBean> dataBeans) {
        // The view is updated on the UI thread, at once if this is already running there,
        // otherwise after this call returns.
        activity.runOnUiThread(new RewardLoadCompleteRunnable(this, dataBeans));
    }

    @Override
    public void onTaskFailed() {
        activity.runOnUiThread(new RewardLoadFailRunnable(this));
    }
}
