/*
 * Declares one callback method that implementers run on a left icon click, shaped like
 * TopupRecListener.
 */
package com.galdador.oner.interfaces;

public interface UnLoginListener {
    void onUnLoginLeftIconClick();
}
