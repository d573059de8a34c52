/*
 * Runs on the UI thread after a backup task succeeds, handing the task's result string to the
 * owner's exeBackup along with the listener's activity and view.
 */
package com.galdador.oner.base;

public class BackupCompleteRunnable implements Runnable {

    public final BackupTaskListener listener;
    public final String result;

    public BackupCompleteRunnable(BackupTaskListener listener, String result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        // Every argument except the result is read from the listener, so the listener's owner,
        // activity and view must still be usable when this runs.
        listener.owner.exeBackup(listener.activity, listener.view, result);
    }
}
