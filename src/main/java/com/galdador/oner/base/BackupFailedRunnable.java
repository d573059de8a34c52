/*
 * Runs on the UI thread after a backup task fails, calling the same exeBackup as the success path
 * but with an empty result string.
 */
package com.galdador.oner.base;

public class BackupFailedRunnable implements Runnable {

    public final BackupTaskListener listener;

    public BackupFailedRunnable(BackupTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.exeBackup(listener.activity, listener.view, "");
    }
}
