/*
 * Callback for the Regist page's left icon.
 */
package com.galdador.oner.interfaces;

public interface RegistListener {
    void onRegistLeftIconClick();
}
