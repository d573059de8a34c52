/*
 * Success step on the UI thread for loading top-up records: it passes the item to the view's
 * restore or load callback, chosen by the parent's restore flag, and only then dismisses the
 * progress dialog.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.RecTopupItem;

public class RecTopupCompleteRunnable implements Runnable
{
    public final RecTopupItem item;
    public final RecTopupLoadListener parent;

    public RecTopupCompleteRunnable(RecTopupLoadListener _parent,
                                    RecTopupItem _item)
    {
        parent = _parent;
        item   =   _item;
    }
    @Override
    public void run()
    {
        if(parent.restore)parent.view.onRestoreDataComplete_topup(item);
        else              parent.view.onLoadDataComplete_topup(item);
        parent.owner.dismissProgDialog();
    }
}
