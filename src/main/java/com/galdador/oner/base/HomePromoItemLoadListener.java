/*
 * Moves the result of a background load of a single promotion onto the UI thread. Success posts
 * HomePromoItemLoadCompleteRunnable with the promotion and failure posts
 * HomePromoItemLoadFailRunnable; both read this listener's restore flag, view and base activity.
 */
package com.galdador.oner.base;

import android.app.Activity;

import app.about.ArticlePagerFragment;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.HomePromoListItem;
import com.galdador.oner.view.HomePromoListView;

public class HomePromoItemLoadListener implements TaskListener<HomePromoListItem.PromoBean> {

    public final BaseTaskActivity baseActivity;
    public final Activity activity;
    /**
     * Picks between the restore and normal-load callbacks in both runnables.
     */
    public final boolean restore;
    public final HomePromoListView view;
    public final ArticlePagerFragment pagerFragment;

    public HomePromoItemLoadListener(BaseTaskActivity baseActivity, Activity activity, boolean restore, HomePromoListView view, ArticlePagerFragment pagerFragment) {
        this.baseActivity = baseActivity;
        this.activity = activity;
        this.restore = restore;
        this.view = view;
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void onTaskComplete(HomePromoListItem.PromoBean promo) {
        // Called off the UI thread, this returns before the view is updated; runOnUiThread runs
        // the runnable at once when already on the UI thread.
        activity.runOnUiThread(new HomePromoItemLoadCompleteRunnable(this, promo));
    }

    @Override
    public void onTaskFailed() {
        activity.runOnUiThread(new HomePromoItemLoadFailRunnable(this));
    }
}
