/*
 * Delivers one loaded promotion to the view on the UI thread, using the restore or normal load
 * callback chosen by the listener's restore flag. The progress dialog is dismissed before the view
 * callback runs.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.HomePromoListItem;

public class HomePromoItemLoadCompleteRunnable implements Runnable {

    public final HomePromoItemLoadListener listener;
    public final HomePromoListItem.PromoBean promo;

    public HomePromoItemLoadCompleteRunnable(HomePromoItemLoadListener listener, HomePromoListItem.PromoBean promo) {
        this.listener = listener;
        this.promo = promo;
    }

    @Override
    public void run() {
        listener.baseActivity.dismissProgDialog();
        if (listener.restore) {
            listener.view.onRestoreDataComplete(promo, listener.pagerFragment);
        } else {
            listener.view.onLoadDataComplete(promo, listener.pagerFragment);
        }
    }
}
