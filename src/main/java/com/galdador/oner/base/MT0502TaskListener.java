/*
 * Receives the callbacks of the MT0502 load task, which yields a GenericLinkedList of
 * CollectRestoreItem.DataBean. It posts MT0502CompleteRunnable or MT0502FailedRunnable to the
 * activity's UI thread. There is no restore flag, so the result always goes to the MT0502
 * callbacks of the CollectView.
 */
package com.galdador.oner.base;

import android.app.Activity;

import app.about.ArticlePagerFragment;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.CollectRestoreItem;
import com.galdador.oner.view.CollectView;
import com.util.common.GenericLinkedList;

public class MT0502TaskListener implements TaskListener<GenericLinkedList<CollectRestoreItem.DataBean>> {

    public final BaseTaskActivity owner;
    public final Activity activity;
    /**
     * The CollectView that both MT0502 runnables call.
     */
    public final CollectView view;
    /**
     * Passed to the view with a successful result only; the failure path ignores it.
     */
    public final ArticlePagerFragment fragment;

    public MT0502TaskListener(BaseTaskActivity owner, Activity activity, CollectView view,
                              ArticlePagerFragment fragment) {
        this.owner = owner;
        this.activity = activity;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onTaskComplete(GenericLinkedList<CollectRestoreItem.DataBean> result) {
        activity.runOnUiThread(new MT0502CompleteRunnable(this, result));
    }

    @Override
    public void onTaskFailed() {
        activity.runOnUiThread(new MT0502FailedRunnable(this));
    }
}
