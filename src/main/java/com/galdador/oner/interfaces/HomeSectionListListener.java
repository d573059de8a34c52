/*
 * Callback for the HomeSectionList page's left icon.
 */
package com.galdador.oner.interfaces;

public interface HomeSectionListListener {
    void onHomeSectionListLeftIconClick();
}
