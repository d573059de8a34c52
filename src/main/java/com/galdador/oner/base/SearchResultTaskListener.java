/*
 * Receives the outcome of the search-result storage task and moves it to the UI thread. Success
 * schedules SearchCompleteRunnable and failure schedules SearchFailedRunnable. Both reach the
 * view, activity and cancel flag through apiListener.taskListener.
 */
package com.galdador.oner.base;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.rtn.RtnSearchRst;

public class SearchResultTaskListener
        implements TaskListener<Void>
{
    public final SearchApiListener apiListener;
    /**
     * The parsed API response is kept here, so the success runnable can build the view data after
     * storage ends.
     */
    public final RtnSearchRst      rst;

    public SearchResultTaskListener(SearchApiListener apiListener, RtnSearchRst rst)
    {
        this.apiListener = apiListener;
        this.rst         = rst;
    }

    @Override
    public void onTaskComplete(Void varArg)
    {
        // The Void argument is ignored, because the results come from rst and not from the task.
        apiListener.taskListener.activity.runOnUiThread(new SearchCompleteRunnable(this));
    }

    @Override
    public void onTaskFailed()
    {
        apiListener.taskListener.activity.runOnUiThread(new SearchFailedRunnable(this));
    }
}
