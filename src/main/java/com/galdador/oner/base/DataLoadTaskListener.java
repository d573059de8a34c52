/*
 * Receives the result of a tag-data load, which is a list of SearchRstItem.DataBean, and moves it
 * to the UI thread. Success goes through DataLoadCompleteRunnable and failure through
 * DataLoadFailedRunnable. Both runnables read restore, view, articlePager and baseActivity from
 * this object.
 */
package com.galdador.oner.base;

import android.app.Activity;

import app.about.ArticlePagerFragment;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.SearchRstItem;
import com.galdador.oner.view.SearchView;

import java.util.List;

public class DataLoadTaskListener
        implements TaskListener<List<SearchRstItem.DataBean>> {
    public final BaseTaskActivity baseActivity;
    public final Activity activity;
    /**
     * Chosen once at construction, and it decides whether the view's restore callbacks or its load
     * callbacks fire.
     */
    public final boolean restore;
    public final SearchView view;
    public final ArticlePagerFragment articlePager;

    public DataLoadTaskListener(BaseTaskActivity baseActivity,
            Activity activity, boolean restore,
            SearchView view, ArticlePagerFragment articlePager
    ) {
        this.baseActivity = baseActivity;
        this.activity = activity;
        this.restore = restore;
        this.view = view;
        this.articlePager = articlePager;
    }

    @Override
    public void onTaskComplete(List<SearchRstItem.DataBean> list) {
        // The list is passed to the runnable unchanged; runOnUiThread makes sure the view is
        // called on the UI thread.
        activity.runOnUiThread(new DataLoadCompleteRunnable(this, list));
    }

    @Override
    public void onTaskFailed() {
        activity.runOnUiThread(new DataLoadFailedRunnable(this));
    }
}
