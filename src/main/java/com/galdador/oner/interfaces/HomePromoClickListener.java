/*
 * Click callback for a home promo, passing its PromoBean.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.HomeItem;

public interface HomePromoClickListener {
    void onPromoViewClick(HomeItem.PromoBean promo);
}
