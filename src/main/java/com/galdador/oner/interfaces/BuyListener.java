/*
 * Callback for the buy page's left icon, given a TAB constant.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.config.TAB;

public interface BuyListener {
    void onBuyLeftIconClick(TAB tab);
}
