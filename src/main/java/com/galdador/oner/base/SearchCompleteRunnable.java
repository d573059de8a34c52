/*
 * Runs on the UI thread after search results are stored. It converts the kept RtnSearchRst into a
 * SearchRstItem, closes the progress dialog and, unless the search was cancelled, passes the data
 * and pager to the SearchView.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.SearchRstItem;
import com.google.gson.Gson;

public class SearchCompleteRunnable
        implements Runnable
{
    public final SearchResultTaskListener resultListener;

    public SearchCompleteRunnable(SearchResultTaskListener resultListener)
    {
        this.resultListener = resultListener;
    }

    @Override
    public void run()
    {
        Gson gson = new Gson();
        // The Gson round trip maps the response onto SearchRstItem by JSON field names.
        SearchRstItem item = gson.fromJson(gson.toJson(resultListener.rst), SearchRstItem.class);
        // The dialog is closed before the cancel check, so it is also closed for a cancelled
        // search whose result is dropped.
        resultListener.apiListener.taskListener.baseActivity.dismissProgDialog();

        // The flag is read again because cancellation can happen while the storage thread is
        // running.
        if ((Boolean) resultListener.apiListener.taskListener.cancelled.get()) return;

        resultListener.apiListener.taskListener.view.onSearchComplete(
                item.getData(),
                resultListener.apiListener.taskListener.articlePager
        );
    }
}
