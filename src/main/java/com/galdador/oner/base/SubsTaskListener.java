/*
 * Callback for a background task that yields subscription-section items. It holds the activity,
 * restore flag, target view and fragment that SubsCompleteRunnable and SubsFailedRunnable read. It
 * posts one of those runnables to ownerActivity's UI thread, so the view callbacks run there and
 * not on the task's thread.
 */
package com.galdador.oner.base;

import android.app.Activity;

import app.about.ArticlePagerFragment;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.SubsSectionItem;

import java.util.List;

public class SubsTaskListener implements TaskListener<List<SubsSectionItem.DataBean>> {
    public final BaseTaskActivity activity;
    public final Activity ownerActivity;
    public final boolean restore;
    public final Object target;
    public final ArticlePagerFragment fragment;

    public SubsTaskListener(BaseTaskActivity activity, Activity ownerActivity, boolean restore, Object target, ArticlePagerFragment fragment) {
        this.activity = activity;
        this.ownerActivity = ownerActivity;
        this.restore = restore;
        this.target = target;
        this.fragment = fragment;
    }

    @Override
    public void onTaskComplete(List<SubsSectionItem.DataBean> data) {
        ownerActivity.runOnUiThread(new SubsCompleteRunnable(this, data));
    }

    @Override
    public void onTaskFailed() {
        ownerActivity.runOnUiThread(new SubsFailedRunnable(this));
    }
}
