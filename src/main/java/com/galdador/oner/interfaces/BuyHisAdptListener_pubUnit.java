/*
 * Click callback for BuyHisPubUnitItem entries, with position and item.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.BuyHisPubUnitItem;

public interface BuyHisAdptListener_pubUnit {
    void onPubUnitItemClick(int position, BuyHisPubUnitItem.DataBean item);
}
