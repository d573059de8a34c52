/*
 * Callback for the Sett page's left icon.
 */
package com.galdador.oner.interfaces;

public interface SettListener {
    void onSettLeftIconClick();
}
