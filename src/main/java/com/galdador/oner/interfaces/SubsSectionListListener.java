/*
 * Callback for the SubsSectionList page's left icon.
 */
package com.galdador.oner.interfaces;

public interface SubsSectionListListener {
    void onSubsSectionListLeftIconClick();
}
