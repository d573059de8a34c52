/*
 * Runs on the UI thread when storing search results fails. It reports the failure to the
 * SearchView first and then closes the progress dialog.
 */
package com.galdador.oner.base;

public class SearchFailedRunnable
        implements Runnable
{
    public final SearchResultTaskListener resultListener;

    public SearchFailedRunnable(SearchResultTaskListener resultListener)
    {
        this.resultListener = resultListener;
    }

    @Override
    public void run()
    {
        resultListener.apiListener.taskListener.view.onSearchFailed();
        resultListener.apiListener.taskListener.baseActivity.dismissProgDialog();
    }
}
