/*
 * Receives the items loaded for a share and moves both outcomes to the UI thread. Success runs
 * TraceShareCompleteRunnable, which calls the owner's exeTraceShare with the stored share
 * settings, and failure runs TraceShareFailedRunnable. The share type, target and text set at
 * construction travel unchanged to that call.
 */
package com.galdador.oner.base;

import android.app.Activity;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.TraceShareItem;

import java.util.List;

/**
 * 執行追蹤分享
 */
public class TraceShareTaskListener implements TaskListener<List<TraceShareItem>>
{
    public final BaseTaskActivity owner;
    public final Activity activity;

    public final String shareType;
    /**
     * Typed as Object and passed through without inspection, so it must be whatever exeTraceShare
     * expects for the given share type.
     */
    public final Object target;
    public final String shareText;

    public TraceShareTaskListener(BaseTaskActivity _owner, Activity _activity,
                                  String _shareType, Object _target,
                                  String _shareText)
    {
        owner     =    _owner;
        activity  = _activity;
        shareType = _shareType;
        target    =   _target;
        shareText = _shareText;
    }
    @Override
    public void onTaskComplete(List<TraceShareItem> items)
    {
        activity.runOnUiThread( new TraceShareCompleteRunnable(this,items) );
    }
    @Override
    public void onTaskFailed()
    {
        activity.runOnUiThread( new TraceShareFailedRunnable(this) );
    }
}
