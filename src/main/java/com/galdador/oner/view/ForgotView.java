/*
 * Callbacks for the forgotten-password screen: navigation clicks, reset, its result with return
 * code, and login auth errors.
 */
package com.galdador.oner.view;

import com.galdador.oner.model.rtn.RtnForgot;

public interface ForgotView {
    void onLoginClick();
    void onRegistClick();
    void onResetClick();

    void onForgotComplete(final String rtn_code, final RtnForgot rtnForgot);
    void onLoginAuthErr(final String rtn_code, final String rtn_msg);
}
