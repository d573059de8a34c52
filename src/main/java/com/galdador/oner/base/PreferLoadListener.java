/*
 * Bridges a background load of preference articles to the UI thread. On completion it posts
 * PreferLoadCompleteRunnable with the loaded beans, and on failure it posts
 * PreferLoadFailedRunnable, both through hostActivity.runOnUiThread. The runnables read this
 * listener's fields when they run, so the activity, view, fragment and restore flag must still be
 * usable then.
 */
package com.galdador.oner.base;

import android.app.Activity;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.PreferArticleItem;
import com.galdador.oner.view.PreferArticleView;

import app.about.ArticlePagerFragment;

import java.util.List;

public class PreferLoadListener implements TaskListener<List<PreferArticleItem.PreferBean>>
{
    public final BaseTaskActivity activity;
    public final Activity hostActivity;
    /**
     * true selects the view's restore callbacks and false its load callbacks, in both runnables.
     */
    public final boolean restore;
    public final PreferArticleView view;
    public final ArticlePagerFragment fragment;

    public PreferLoadListener(BaseTaskActivity activity, Activity hostActivity, boolean restore, PreferArticleView view,
                              ArticlePagerFragment fragment)
    {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.restore = restore;
        this.view = view;
        this.fragment = fragment;
    }


    @Override public void onTaskComplete(List<PreferArticleItem.PreferBean> beans)
    {
        hostActivity.runOnUiThread( new PreferLoadCompleteRunnable(PreferLoadListener.this, beans) );
    }
    @Override public void onTaskFailed()
    {
        hostActivity.runOnUiThread( new PreferLoadFailedRunnable(PreferLoadListener.this) );
    }
}
