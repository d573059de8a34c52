/*
 * Callback for the SubsSection page's left icon.
 */
package com.galdador.oner.interfaces;

public interface SubsSectionListener {
    void onSubsSectionLeftIconClick();
}
