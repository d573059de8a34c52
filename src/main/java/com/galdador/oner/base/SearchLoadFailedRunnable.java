/*
 * Runs on the UI thread when a search load fails: it calls the view's restore or load failure
 * callback according to the restore flag, then closes the progress dialog.
 */
package com.galdador.oner.base;

public class SearchLoadFailedRunnable implements Runnable
{
    public final SearchLoadListener listener;
    public SearchLoadFailedRunnable(SearchLoadListener listener)
    {
        this.listener = listener;
    }


    @Override public void run()
    {
        if ( listener.restore )
            listener.view.onRestoreDataFailed();
        else
            listener.view.onLoadDataFailed();

        listener.activity.dismissProgDialog();
    }
}
