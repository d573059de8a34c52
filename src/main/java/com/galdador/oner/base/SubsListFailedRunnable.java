/*
 * Failure counterpart of SubsListCompleteRunnable. It uses the same restore-flag and runtime type
 * check to call the right failure callback, then closes the progress dialog.
 */
package com.galdador.oner.base;

import com.galdador.oner.view.HomeChannelListView;
import com.galdador.oner.view.SubsSectionListView;

public class SubsListFailedRunnable implements Runnable {

    public final SubsListTaskListener listener;

    public SubsListFailedRunnable(SubsListTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        if (listener.restore){
            // As on success, anything that is not a SubsSectionListView is assumed to be a
            // HomeChannelListView.
            if (listener.view instanceof SubsSectionListView) {
                ((SubsSectionListView) listener.view).onRestoreDataFailed();
            } else {
                ((HomeChannelListView) listener.view).onRestoreDataFailed();
            }
        } else {
            if (listener.view instanceof SubsSectionListView) {
                ((SubsSectionListView) listener.view).onLoadDataFailed();
            } else {
                ((HomeChannelListView) listener.view).onLoadDataFailed();
            }
        }

        listener.owner.dismissProgDialog();
    }
}
