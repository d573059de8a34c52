/*
 * Click callback for rented items, using the same order-date bean as bought ones.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.BuyHisOrderDateItem;

public interface BuyHisAdptListener_rent {
    void onRentItemClick(int position, BuyHisOrderDateItem.DataBean item);
}
