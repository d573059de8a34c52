/*
 * Listens to a task that saves a share trace and returns nothing. Each outcome is posted to the
 * activity's UI thread as a ShareCompleteRunnable or ShareFailedRunnable. Since the task has no
 * result, the DeepLinkType stored here is the only detail the success callback passes to the
 * MainView.
 */
package com.galdador.oner.base;

import android.app.Activity;

import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.view.MainView;

public class ShareTaskListener implements TaskListener<Void> {

    public final BaseTaskActivity owner;
    public final Activity activity;
    public final MainView view;
    /**
     * Read only by ShareCompleteRunnable and echoed back through onSaveTraceShareComplete.
     */
    public final DeepLinkType type;

    public ShareTaskListener(BaseTaskActivity owner, Activity activity, MainView view,
                             DeepLinkType type) {
        this.owner = owner;
        this.activity = activity;
        this.view = view;
        this.type = type;
    }

    @Override
    public void onTaskComplete(Void result) {
        activity.runOnUiThread(new ShareCompleteRunnable(this));
    }

    @Override
    public void onTaskFailed() {
        activity.runOnUiThread(new ShareFailedRunnable(this));
    }
}
