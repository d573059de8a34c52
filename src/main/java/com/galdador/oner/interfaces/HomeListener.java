/*
 * Callback for the home page's left icon.
 */
package com.galdador.oner.interfaces;

public interface HomeListener {
    void onHomeLeftIconClick();
}
