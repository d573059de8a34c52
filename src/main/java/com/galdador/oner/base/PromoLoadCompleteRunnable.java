/*
 * Runs on the UI thread after promos load: it dismisses the owner's progress dialog first, then
 * gives the promo list and pager to the view's restore or load completion callback, as the
 * parent's restore flag decides.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.HomeItem;

import java.util.List;

public class PromoLoadCompleteRunnable implements Runnable
{
    public final List<HomeItem.PromoBean> promos;
    public final HomePromoLoadListener parent;

    public PromoLoadCompleteRunnable(HomePromoLoadListener _parent,
                                     List<HomeItem.PromoBean> _promos)
    {
        parent = _parent;
        promos = _promos;
    }
    @Override
    public void run()
    {
        parent.owner.dismissProgDialog();
        if( parent.restore )
            parent.view.onRestoreDataComplete( promos, parent.pager );
        else
            parent.view.onLoadDataComplete( promos, parent.pager );
    }
}
