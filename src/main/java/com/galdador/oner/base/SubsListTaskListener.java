/*
 * Receives the callbacks of a task that loads a list of SubsSectionListItem.SubsBean. It posts
 * SubsListCompleteRunnable or SubsListFailedRunnable to the activity's UI thread. One listener
 * serves two view types, so the view is kept as an Object and the runnables resolve its type when
 * they run.
 */
package com.galdador.oner.base;

import android.app.Activity;

import app.about.ArticlePagerFragment;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.SubsSectionListItem;

import java.util.List;

public class SubsListTaskListener implements TaskListener<List<SubsSectionListItem.SubsBean>> {

    public final BaseTaskActivity owner;
    public final Activity activity;
    public final boolean restore;
    /**
     * Must be a SubsSectionListView or a HomeChannelListView; the runnables cast to one or the
     * other.
     */
    public final Object view;
    /**
     * Given to the view's completion callbacks only; the failure callbacks take no arguments.
     */
    public final ArticlePagerFragment fragment;

    public SubsListTaskListener(BaseTaskActivity owner, Activity activity, boolean restore,
                                Object view, ArticlePagerFragment fragment) {
        this.owner = owner;
        this.activity = activity;
        this.restore = restore;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onTaskComplete(List<SubsSectionListItem.SubsBean> result) {
        activity.runOnUiThread(new SubsListCompleteRunnable(this, result));
    }

    @Override
    public void onTaskFailed() {
        activity.runOnUiThread(new SubsListFailedRunnable(this));
    }
}
