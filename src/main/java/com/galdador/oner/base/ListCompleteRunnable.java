/*
 * Runs on the UI thread once the subscription-list sync has finished. It converts the stored API
 * result into the list load model and closes the progress dialog. Unless the shared cancel flag is
 * set, it hands the subs list and the fragment to whichever view the auth listener targets.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.SubsSectionListItem;
import com.galdador.oner.view.HomeChannelListView;
import com.galdador.oner.view.SubsSectionListView;
import com.google.gson.Gson;

public class ListCompleteRunnable implements Runnable {
    public final ListSyncTaskListener syncListener;

    public ListCompleteRunnable(ListSyncTaskListener syncListener) {
        this.syncListener = syncListener;
    }

    @Override
    public void run() {
        // The result is serialized to JSON and parsed back, which copies every field whose JSON
        // name matches from the API result into the load model.
        SubsSectionListItem data = new Gson().fromJson(new Gson().toJson(syncListener.info), SubsSectionListItem.class);
        syncListener.apiListener.authListener.activity.dismissProgDialog();
        // The dialog is closed before this check, so it disappears even when the request was
        // cancelled.
        if (!(Boolean) syncListener.apiListener.authListener.cancelFlag.get()) {
            if (syncListener.apiListener.authListener.target instanceof SubsSectionListView) {
                ((SubsSectionListView) syncListener.apiListener.authListener.target).onDwnDataComplete(data.getSubs(), syncListener.apiListener.authListener.fragment);
            } else {
                ((HomeChannelListView) syncListener.apiListener.authListener.target).onDwnDataComplete(data.getSubs(), syncListener.apiListener.authListener.fragment);
            }
        }
    }
}
