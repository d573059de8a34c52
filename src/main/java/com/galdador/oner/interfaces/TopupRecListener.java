/*
 * Declares one callback method that implementers run when the left icon is clicked.
 */
package com.galdador.oner.interfaces;

public interface TopupRecListener {
    void onTopupRecLeftIconClick();
}
