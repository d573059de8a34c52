/*
 * Tells the collect view that the restore finished, with the server reply's message;
 * CollectRestoreSaveListener posts it to the UI thread.
 */
package com.galdador.oner.base;

public class CollectRestoreCompleteRunnable implements Runnable {

    public final CollectRestoreSaveListener saveListener;

    public CollectRestoreCompleteRunnable(CollectRestoreSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void run() {
        saveListener.apiListener.task.view.onExeRestoreComplete(saveListener.restore.getMessage());
    }
}
