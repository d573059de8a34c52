/*
 * Callback for the HomePromoList page's left icon.
 */
package com.galdador.oner.interfaces;

public interface HomePromoListListener {
    void onHomePromoListLeftIconClick();
}
