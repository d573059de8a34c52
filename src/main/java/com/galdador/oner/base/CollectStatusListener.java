/*
 * Receives the outcome of a background collect-status task and hands it to the UI thread. There,
 * CollectStatusCompleteRunnable or CollectStatusFailedRunnable reads this listener's view and bean
 * fields to call the article view.
 */
package com.galdador.oner.base;

import android.app.Activity;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.ArticleItem;

public class CollectStatusListener implements TaskListener<Object[]> {

    protected final BaseTaskActivity taskActivity;
    protected final Activity activity;
    protected final Object view; // ArticleView or ArticleViewPagerView
    protected final ArticleItem.ArticleBean bean;

    public CollectStatusListener(BaseTaskActivity taskActivity, Activity activity,
                                 Object view, ArticleItem.ArticleBean bean) {
        this.taskActivity = taskActivity;
        this.activity = activity;
        this.view = view;
        this.bean = bean;
    }

    @Override
    public void onTaskComplete(Object[] results) {
        // The results array is passed on unchanged; the runnable unpacks it by index, not this
        // method.
        activity.runOnUiThread(new CollectStatusCompleteRunnable(this, results));
    }

    @Override
    public void onTaskFailed() {
        activity.runOnUiThread(new CollectStatusFailedRunnable(this));
    }

}
