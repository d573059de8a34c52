/*
 * Failure step for the share load on the UI thread; run has an empty body, so a failure leads to
 * no action.
 */
package com.galdador.oner.base;

public class TraceShareFailedRunnable implements Runnable
{
    public final TraceShareTaskListener parent;

    public TraceShareFailedRunnable(TraceShareTaskListener _parent)
    {
        parent = _parent;
    }
    @Override
    public void run()
    {

    }
}
