/*
 * Left icon callback for the SubsDel page, with a returnFrag flag.
 */
package com.galdador.oner.interfaces;

public interface SubsDelListener {
    void onSubsDelLeftIconClick(boolean returnFrag);
}
