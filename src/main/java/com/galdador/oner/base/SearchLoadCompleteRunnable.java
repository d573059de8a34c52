/*
 * Runs on the UI thread when a search load succeeds: it passes the results to the view's restore
 * or load callback according to the restore flag, then closes the progress dialog.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.SearchRstItem;

import java.util.List;

public class SearchLoadCompleteRunnable implements Runnable
{
    public final SearchLoadListener listener;
    public final List<SearchRstItem.DataBean> items;

    public SearchLoadCompleteRunnable(SearchLoadListener listener, List<SearchRstItem.DataBean> items)
    {
        this.listener = listener;
        this.items = items;
    }


    @Override public void run()
    {
        if ( listener.restore )
            listener.view.onRestoreDataComplete(items, listener.fragment);
        else
            listener.view.onLoadDataComplete(items, listener.fragment);

        // The dialog closes after the view callback here, the reverse of the order in the
        // preference runnables.
        listener.activity.dismissProgDialog();
    }
}
