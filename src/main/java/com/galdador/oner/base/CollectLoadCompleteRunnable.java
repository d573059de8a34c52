/*
 * Runs on the UI thread when a collect load succeeds: it closes the owner's progress dialog and
 * then passes the loaded list and the fragment to the view.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.CollectRestoreItem;
import com.util.common.GenericLinkedList;

public class CollectLoadCompleteRunnable implements Runnable {

    public final CollectTaskListener listener;
    public final GenericLinkedList<CollectRestoreItem.DataBean> list;

    public CollectLoadCompleteRunnable(CollectTaskListener listener, GenericLinkedList<CollectRestoreItem.DataBean> list) {
        this.listener = listener;
        this.list = list;
    }

    @Override
    public void run() {
        // The dialog is closed before the view is notified, so the view's handler runs with no
        // progress dialog still showing.
        listener.owner.dismissProgDialog();

        // The restore flag chosen when the listener was built picks the callback; both callbacks
        // get the same list and fragment.
        if (listener.restore) {
            listener.view.onRestoreDataComplete(list, listener.fragment);
        } else {
            listener.view.onLoadDataComplete(list, listener.fragment);
        }
    }
}
