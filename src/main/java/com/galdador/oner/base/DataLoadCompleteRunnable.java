/*
 * Runs on the UI thread with a loaded tag-data list, hands it and the pager to the SearchView held
 * by its DataLoadTaskListener, then closes the activity's progress dialog.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.SearchRstItem;

import java.util.List;

public class DataLoadCompleteRunnable implements Runnable {
    public final DataLoadTaskListener listener;
    public final List<SearchRstItem.DataBean> list;

    public DataLoadCompleteRunnable(DataLoadTaskListener listener, List<SearchRstItem.DataBean> list) {
        this.listener = listener;
        this.list = list;
    }

    @Override
    public void run() {
        // restore chooses the restore callback over the normal load callback, and both get the
        // same list and pager.
        if (listener.restore)
            listener.view.onRestoreTagDataComplete(list, listener.articlePager);
        else
            listener.view.onLoadTagDataComplete(list, listener.articlePager);

        // The dialog is closed after the view callback in both branches.
        listener.baseActivity.dismissProgDialog();
    }
}
