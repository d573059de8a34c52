/*
 * Receives the outcome of the background sync of a subscription-list result and moves it onto the
 * UI thread through the owner activity. It carries the API listener and the result, so that the
 * posted runnables can reach the view, the dialog and the cancel flag.
 */
package com.galdador.oner.base;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.rtn.RtnSubsSectionList;

public class ListSyncTaskListener implements TaskListener<Void> {
    public final SubsSectionListApiListener apiListener;
    public final RtnSubsSectionList info;

    public ListSyncTaskListener(SubsSectionListApiListener apiListener, RtnSubsSectionList info) {
        this.apiListener = apiListener;
        this.info = info;
    }

    @Override
    public void onTaskComplete(Void x) {
        apiListener.authListener.ownerActivity.runOnUiThread(new ListCompleteRunnable(this));
    }

    @Override
    public void onTaskFailed() {
        apiListener.authListener.ownerActivity.runOnUiThread(new ListFailedRunnable(this));
    }
}
