/*
 * Failure step for promo loading on the UI thread: it dismisses the progress dialog, then calls
 * the view's restore or load failure callback, chosen by the parent's restore flag.
 */
package com.galdador.oner.base;

public class PromoLoadFailedRunnable implements Runnable
{
    public final HomePromoLoadListener parent;

    public PromoLoadFailedRunnable(HomePromoLoadListener _parent)
    {
        parent = _parent;
    }
    @Override
    public void run()
    {
        parent.owner.dismissProgDialog();
        if( parent.restore )
            parent.view.onRestoreDataFailed();
        else
            parent.view.onLoadDataFailed();
    }
}
