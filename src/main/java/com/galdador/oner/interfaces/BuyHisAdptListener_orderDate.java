/*
 * Click callback for order-date items in the BuyHis list.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.BuyHisOrderDateItem;

public interface BuyHisAdptListener_orderDate {
    void onOrderDateItemClick(int position, BuyHisOrderDateItem.DataBean item);
}
