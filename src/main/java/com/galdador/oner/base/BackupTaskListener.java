/*
 * Receives the callbacks of a backup task that produces a string, and posts each one to the
 * activity's UI thread as a BackupCompleteRunnable or BackupFailedRunnable. The owner, activity
 * and view are captured once here and read later by those runnables, so all three must stay valid
 * until the task reports back.
 */
package com.galdador.oner.base;

import android.app.Activity;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.view.CollectView;

public class BackupTaskListener implements TaskListener<String> {

    public final BaseTaskActivity owner;
    public final Activity activity;
    public final CollectView view;

    public BackupTaskListener(BaseTaskActivity owner, Activity activity, CollectView view) {
        this.owner = owner;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTaskComplete(String result) {
        activity.runOnUiThread(new BackupCompleteRunnable(this, result));
    }

    @Override
    public void onTaskFailed() {
        activity.runOnUiThread(new BackupFailedRunnable(this));
    }
}
