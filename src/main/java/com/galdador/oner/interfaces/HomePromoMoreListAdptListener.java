/*
 * Click callback for HomeItem.PromoBean rows in the promo more-list.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.HomeItem;

public interface HomePromoMoreListAdptListener {
    void onItemClick(int position, HomeItem.PromoBean item);
}
