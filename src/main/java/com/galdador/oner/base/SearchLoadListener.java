/*
 * Bridges a background search load to the UI thread. On completion it posts
 * SearchLoadCompleteRunnable with the result list, and on failure it posts
 * SearchLoadFailedRunnable, both through hostActivity.runOnUiThread. The runnables take the
 * activity, view, fragment and restore flag from this listener's fields.
 */
package com.galdador.oner.base;

import android.app.Activity;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.SearchRstItem;
import com.galdador.oner.view.SearchView;

import app.about.ArticlePagerFragment;

import java.util.List;

public class SearchLoadListener implements TaskListener<List<SearchRstItem.DataBean>>
{
    public final BaseTaskActivity activity;
    public final Activity hostActivity;
    /**
     * true sends results to the view's restore callbacks and false to its load callbacks.
     */
    public final boolean restore;
    public final SearchView view;
    public final ArticlePagerFragment fragment;

    public SearchLoadListener(BaseTaskActivity activity, Activity hostActivity, boolean restore, SearchView view, ArticlePagerFragment fragment)
    {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.restore = restore;
        this.view = view;
        this.fragment = fragment;
    }


    @Override public void onTaskComplete(List<SearchRstItem.DataBean> res)
    {
        hostActivity.runOnUiThread( new SearchLoadCompleteRunnable(SearchLoadListener.this, res) );
    }
    @Override public void onTaskFailed()
    {
        hostActivity.runOnUiThread( new SearchLoadFailedRunnable(SearchLoadListener.this) );
    }
}
