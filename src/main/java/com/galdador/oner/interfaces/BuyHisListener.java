/*
 * Callback for the BuyHis page's left icon.
 */
package com.galdador.oner.interfaces;

public interface BuyHisListener {
    void onBuyHisLeftIconClick();
}
