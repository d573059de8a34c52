/*
 * Callback for the BuyHisPubList page's left icon.
 */
package com.galdador.oner.interfaces;

public interface BuyHisPubListListener {
    void onBuyHisPubListLeftIconClick();
}
