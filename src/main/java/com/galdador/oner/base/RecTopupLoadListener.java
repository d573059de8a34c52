/*
 * Receives a RecTopupItem from a loading task and moves both outcomes to the UI thread. There,
 * RecTopupCompleteRunnable or RecTopupFailedRunnable calls the view and dismisses the progress
 * dialog. Nothing else happens here, so the task may invoke it from any thread.
 */
package com.galdador.oner.base;

import android.app.Activity;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.RecTopupItem;
import com.galdador.oner.view.TopupRecView;

public class RecTopupLoadListener implements TaskListener<RecTopupItem>
{
    public final BaseTaskActivity owner;
    public final Activity activity;
    /**
     * Selects the view's restore callbacks over its load callbacks in both runnables.
     */
    public final boolean restore;
    public final TopupRecView view;

    public RecTopupLoadListener(BaseTaskActivity _owner, Activity _activity,
                                boolean _restore, TopupRecView _view)
    {
        owner    =    _owner;
        activity = _activity;
        restore  =  _restore;
        view     =     _view;
    }
    @Override
    public void onTaskComplete(RecTopupItem result)
    {
        activity.runOnUiThread( new RecTopupCompleteRunnable(this, result) );
    }

    @Override
    public void onTaskFailed()
    {
        activity.runOnUiThread( new RecTopupFailedRunnable(this) );
    }
}
