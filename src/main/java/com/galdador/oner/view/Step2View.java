/*
 * Declares a Dwn result carrying RtnStep2 data and a failure callback that takes no arguments.
 */
package com.galdador.oner.view;

import com.galdador.oner.model.rtn.RtnStep2;

public interface Step2View {
    void onDwnDataComplete(RtnStep2 data);
    void onDwnDataFailed();
}
