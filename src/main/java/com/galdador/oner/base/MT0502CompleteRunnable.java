/*
 * Runs on the UI thread after an MT0502 load succeeds, handing the list and fragment to the view's
 * onLoadMT0502Complete. Unlike the collect runnables, it does not touch any progress dialog.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.CollectRestoreItem;
import com.util.common.GenericLinkedList;

public class MT0502CompleteRunnable implements Runnable {

    public final MT0502TaskListener listener;
    public final GenericLinkedList<CollectRestoreItem.DataBean> list;

    public MT0502CompleteRunnable(MT0502TaskListener listener, GenericLinkedList<CollectRestoreItem.DataBean> list) {
        this.listener = listener;
        this.list = list;
    }

    @Override
    public void run() {
        listener.view.onLoadMT0502Complete(list, listener.fragment);
    }
}
