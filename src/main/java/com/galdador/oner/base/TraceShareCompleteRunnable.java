/*
 * Success step of the share flow on the UI thread: it passes the loaded items, together with the
 * share type, activity, target and share text kept by the parent listener, to the owner's
 * exeTraceShare.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.TraceShareItem;

import java.util.List;

public class TraceShareCompleteRunnable implements Runnable
{
    public final TraceShareTaskListener parent;
    public final List<TraceShareItem> items;

    public TraceShareCompleteRunnable(TraceShareTaskListener _parent,
                                      List<TraceShareItem> _items)
    {
        parent = _parent;
        items =  _items;
    }
    @Override
    public void run()
    {
        parent.owner.exeTraceShare(parent.shareType, parent.activity,
                                   parent.target, items, parent.shareText
                                  );
    }
}
