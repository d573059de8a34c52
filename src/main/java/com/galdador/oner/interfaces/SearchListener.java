/*
 * Callback for the search page's left icon.
 */
package com.galdador.oner.interfaces;

public interface SearchListener {
    void onSearchLeftIconClick();
}
