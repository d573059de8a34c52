/*
 * Click callback for bought items in the BuyHis order-date list.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.BuyHisOrderDateItem;

public interface BuyHisAdptListener_buy {
    void onBuyItemClick(int position, BuyHisOrderDateItem.DataBean item);
}
