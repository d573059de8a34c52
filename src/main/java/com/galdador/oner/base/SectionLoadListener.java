/*
 * Receives the result of loading a list of home sections and moves it onto the host activity's UI
 * thread. It posts SectionLoadCompleteRunnable with the list, or SectionLoadFailedRunnable on
 * failure. Both runnables read this listener's fields to pick the view callback and close the
 * dialog.
 */
package com.galdador.oner.base;

import android.app.Activity;

import app.about.ArticlePagerFragment;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.HomeSectionListItem;
import com.galdador.oner.view.HomeSectionListView;

import java.util.List;

public class SectionLoadListener implements TaskListener<List<HomeSectionListItem.SectionBean>> {

    /**
     * Both runnables close its progress dialog after they have told the view.
     */
    public final BaseTaskActivity activity;
    public final Activity hostActivity;
    /**
     * In both runnables, true selects the view's restore callbacks and false its load callbacks.
     */
    public final boolean isRestore;
    public final HomeSectionListView view;
    public final ArticlePagerFragment fragment;

    public SectionLoadListener(BaseTaskActivity activity,
                               Activity hostActivity,
                               boolean isRestore,
                               HomeSectionListView view,
                               ArticlePagerFragment fragment) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.isRestore = isRestore;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onTaskComplete(List<HomeSectionListItem.SectionBean> sections) {
        // The list is handed to the runnable as it is, so the view receives the same list object.
        hostActivity.runOnUiThread(new SectionLoadCompleteRunnable(this, sections));
    }

    @Override
    public void onTaskFailed() {
        hostActivity.runOnUiThread(new SectionLoadFailedRunnable(this));
    }
}
