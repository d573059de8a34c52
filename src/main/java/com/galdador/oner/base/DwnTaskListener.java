/*
 * Listens to a download task that returns nothing and posts a DwnCompleteRunnable or
 * DwnFailedRunnable to the UI thread. The data to deliver is the section list captured at
 * construction, not the task's result. The activity, view, fragment and cancel flag are all
 * reached through apiListener.task.
 */
package com.galdador.oner.base;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.rtn.RtnHomeSectionList;

public class DwnTaskListener implements TaskListener<Void> {

    public final HomeSectionApiListener apiListener;
    /**
     * The list that DwnCompleteRunnable copies and delivers on success; on failure nothing reads
     * it.
     */
    public final RtnHomeSectionList sectionList;

    public DwnTaskListener(HomeSectionApiListener apiListener, RtnHomeSectionList sectionList) {
        this.apiListener = apiListener;
        this.sectionList = sectionList;
    }

    @Override
    public void onTaskComplete(Void result) {
        apiListener.task.activity.runOnUiThread(new DwnCompleteRunnable(this));
    }

    @Override
    public void onTaskFailed() {
        apiListener.task.activity.runOnUiThread(new DwnFailedRunnable(this));
    }
}
