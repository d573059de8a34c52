/*
 * Takes the result of a consumption-record load task and moves handling to the UI thread.
 * RecConsumeCompleteRunnable or RecConsumeFailedRunnable then reads the view, restore flag and
 * taskActivity from this listener.
 */
package com.galdador.oner.base;

import android.app.Activity;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.RecConsumeItem;
import com.galdador.oner.view.TopupRecView;

public class RecConsumeLoadListener implements TaskListener<RecConsumeItem> {

    protected final BaseTaskActivity taskActivity;
    protected final Activity activity;
    /**
     * restore decides between the view's restore callbacks and its load callbacks, on success and
     * on failure alike.
     */
    protected final boolean restore;
    protected final TopupRecView view;

    public RecConsumeLoadListener(BaseTaskActivity taskActivity, Activity activity, boolean restore,
                                  TopupRecView view) {
        this.taskActivity = taskActivity;
        this.activity = activity;
        this.restore = restore;
        this.view = view;
    }

    @Override
    public void onTaskComplete(RecConsumeItem recConsumes) {
        activity.runOnUiThread(new RecConsumeCompleteRunnable(this, recConsumes));
    }

    @Override
    public void onTaskFailed() {
        activity.runOnUiThread(new RecConsumeFailedRunnable(this));
    }

}
