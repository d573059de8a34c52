/*
 * Bridges an initial collect-status task back to the UI thread. It keeps the collected flag and
 * tag given at construction so the completion and failure runnables can return them to the view
 * along with the task's outcome.
 */
package com.galdador.oner.base;

import android.app.Activity;

import com.galdador.oner.interfaces.TaskListener;

public class InitCollectStatusListener implements TaskListener<Object[]> {

    protected final BaseTaskActivity taskActivity;
    protected final Activity activity;
    protected final Object view; // ArticleView or ArticleViewPagerView
    /**
     * collected and tag are not used by the task; they are carried from the caller to the view
     * callback.
     */
    protected final boolean collected;
    protected final String tag;

    public InitCollectStatusListener(BaseTaskActivity taskActivity, Activity activity,
                                     Object view, boolean collected, String tag) {
        this.taskActivity = taskActivity;
        this.activity = activity;
        this.view = view;
        this.collected = collected;
        this.tag = tag;
    }

    @Override
    public void onTaskComplete(Object[] results) {
        activity.runOnUiThread(new InitCollectStatusCompleteRunnable(this, results));
    }

    @Override
    public void onTaskFailed() {
        activity.runOnUiThread(new InitCollectStatusFailedRunnable(this));
    }

}
