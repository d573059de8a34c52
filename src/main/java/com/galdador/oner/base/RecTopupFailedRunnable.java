/*
 * Failure step on the UI thread for top-up record loading: it calls the view's restore or load
 * failure callback according to the restore flag, then dismisses the progress dialog.
 */
package com.galdador.oner.base;

public class RecTopupFailedRunnable implements Runnable
{
    public final RecTopupLoadListener parent;

    public RecTopupFailedRunnable(RecTopupLoadListener _parent)
    {
        parent = _parent;
    }
    @Override
    public void run()
    {
        if(parent.restore)parent.view.onRestoreDataFailed_topup();
        else              parent.view.onLoadDataFailed_topup();
        parent.owner.dismissProgDialog();
    }
}
