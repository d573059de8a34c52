/*
 * Callback for the promo more-list page's left icon.
 */
package com.galdador.oner.interfaces;

public interface HomePromoMoreListListener {
    void onHomePromoMoreListLeftIconClick();
}
