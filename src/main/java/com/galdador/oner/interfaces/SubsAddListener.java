/*
 * Left icon callback for the SubsAdd page, with a returnFrag flag.
 */
package com.galdador.oner.interfaces;

public interface SubsAddListener {
    void onSubsAddLeftIconClick(boolean returnFrag);
}
