/*
 * Receives the outcome of saving a restored collect list. In both cases it first closes the
 * progress dialog, then posts the matching complete or failed runnable on the host activity's UI
 * thread. It holds the API listener, through which the runnables reach the task's view. It also
 * holds the server reply, whose message both runnables pass on.
 */
package com.galdador.oner.base;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.rtn.RtnCollectRestore;

public class CollectRestoreSaveListener implements TaskListener<Void> {

    public final CollectRestoreApiListener apiListener;
    public final RtnCollectRestore restore;

    public CollectRestoreSaveListener(CollectRestoreApiListener apiListener, RtnCollectRestore restore) {
        this.apiListener = apiListener;
        this.restore = restore;
    }

    @Override
    public void onTaskComplete(Void aVoid) {
        apiListener.task.activity.dismissProgDialog();
        String completeLog = "onTaskComplete: " + restore.getMessage();
        apiListener.task.hostActivity.runOnUiThread(new CollectRestoreCompleteRunnable(this));
    }

    @Override
    public void onTaskFailed() {
        apiListener.task.activity.dismissProgDialog();
        String failedLog = "onTaskFailed: " + restore.getMessage();
        apiListener.task.hostActivity.runOnUiThread(new CollectRestoreFailedRunnable(this));
    }
}
