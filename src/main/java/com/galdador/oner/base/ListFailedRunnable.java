/*
 * Reports a failed subscription-list sync on the UI thread. The target view gets its
 * download-failed callback, and then the progress dialog is closed.
 */
package com.galdador.oner.base;

import com.galdador.oner.view.HomeChannelListView;
import com.galdador.oner.view.SubsSectionListView;

public class ListFailedRunnable implements Runnable {
    public final ListSyncTaskListener syncListener;

    public ListFailedRunnable(ListSyncTaskListener syncListener) {
        this.syncListener = syncListener;
    }

    @Override
    public void run() {
        // Any target that is not a SubsSectionListView is cast to HomeChannelListView, so the
        // target must be one of these two types or the cast throws.
        if (syncListener.apiListener.authListener.target instanceof SubsSectionListView) {
            ((SubsSectionListView) syncListener.apiListener.authListener.target).onDwnDataFailed();
        } else {
            ((HomeChannelListView) syncListener.apiListener.authListener.target).onDwnDataFailed();
        }
        syncListener.apiListener.authListener.activity.dismissProgDialog();
    }
}
