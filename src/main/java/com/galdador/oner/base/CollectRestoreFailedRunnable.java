/*
 * Reports a failed restore save to the view with the server reply's message;
 * CollectRestoreSaveListener posts it to the UI thread.
 */
package com.galdador.oner.base;

public class CollectRestoreFailedRunnable implements Runnable {

    public final CollectRestoreSaveListener saveListener;

    public CollectRestoreFailedRunnable(CollectRestoreSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void run() {
        saveListener.apiListener.task.view.onExeRestoreFaild(saveListener.restore.getMessage());
    }
}
