/*
 * Receives the outcome of a collect task and moves it onto the UI thread: success schedules
 * CollectCompleteRunnable, and failure schedules CollectFailedRunnable. Both runnables read target
 * and collectId back from this object, so these fields must be set before the task reports.
 */
package com.galdador.oner.base;

import android.app.Activity;

import com.galdador.oner.interfaces.CollectFinishListener;

public class CollectFinishTaskListener
        implements CollectFinishListener
{
    public final BaseTaskActivity   baseActivity;
    public final Activity           activity;
    /**
     * Typed as Object so it can hold either an ArticleViewPagerView or an ArticleView; the
     * runnables branch on its runtime type.
     */
    public final Object             target;
    public final String             collectId;

    public CollectFinishTaskListener(
            BaseTaskActivity baseActivity,
            Activity         activity,
            Object           target,
            String           collectId
    )
    {
        this.baseActivity = baseActivity;
        this.activity     = activity;
        this.target       = target;
        this.collectId    = collectId;
    }

    @Override
    public void onTaskComplete()
    {
        // runOnUiThread runs the runnable at once when already on the UI thread and posts it
        // otherwise, so the view is always called on the UI thread.
        activity.runOnUiThread(new CollectCompleteRunnable(this));
    }

    @Override
    public void onTaskFailed()
    {
        activity.runOnUiThread(new CollectFailedRunnable(this));
    }
}
