/*
 * Receives the outcome of the background setSubsSectionList save and posts
 * NoticeListCompleteRunnable or NoticeListFailedRunnable through the original listener's activity.
 * The list field keeps the API reply so the completion runnable can build the view's data from it.
 */
package com.galdador.oner.base;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.rtn.RtnSubsSectionList;

public class NoticeListSaveListener implements TaskListener<Void> {

    protected final NoticeListApiListener apiListener;
    protected final RtnSubsSectionList list;

    public NoticeListSaveListener(NoticeListApiListener apiListener,
                                  RtnSubsSectionList list) {
        this.apiListener = apiListener;
        this.list = list;
    }

    @Override
    public void onTaskComplete(Void results) {
        apiListener.listener.activity.runOnUiThread(new NoticeListCompleteRunnable(this));
    }

    @Override
    public void onTaskFailed() {
        apiListener.listener.activity.runOnUiThread(new NoticeListFailedRunnable(this));
    }

}
