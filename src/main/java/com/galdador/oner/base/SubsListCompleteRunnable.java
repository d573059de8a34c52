/*
 * Runs on the UI thread with a loaded subscription section list. It picks the restore or load
 * callback from the listener's flag, and the view type by checking the untyped view field at
 * runtime. After the view has been notified, it closes the owner's progress dialog.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.SubsSectionListItem;
import com.galdador.oner.view.HomeChannelListView;
import com.galdador.oner.view.SubsSectionListView;

import java.util.List;

public class SubsListCompleteRunnable implements Runnable {

    public final SubsListTaskListener listener;
    public final List<SubsSectionListItem.SubsBean> list;

    public SubsListCompleteRunnable(SubsListTaskListener listener, List<SubsSectionListItem.SubsBean> list) {
        this.listener = listener;
        this.list = list;
    }

    @Override
    public void run() {

        if (listener.restore) {
            // Any view that is not a SubsSectionListView is cast to HomeChannelListView. A view of
            // a third type would throw ClassCastException here, before the dialog is closed.
            if (listener.view instanceof SubsSectionListView) {
                ((SubsSectionListView) listener.view).onRestoreDataComplete(list, listener.fragment);
            } else {
                ((HomeChannelListView) listener.view).onRestoreDataComplete(list, listener.fragment);
            }
        } else {
            if (listener.view instanceof SubsSectionListView) {
                ((SubsSectionListView) listener.view).onLoadDataComplete(list, listener.fragment);
            } else {
                ((HomeChannelListView) listener.view).onLoadDataComplete(list, listener.fragment);
            }
        }

        // Here the dialog is closed after the view callback, the reverse of the collect and home
        // runnables.
        listener.owner.dismissProgDialog();
    }
}
