/*
 * Declares callbacks for a not-logged-in screen: login, guest login, register, remember-account
 * and forgot clicks, plus login and guest login results.
 */
package com.galdador.oner.view;

import com.galdador.oner.model.rtn.RtnLogin;
import com.galdador.oner.model.rtn.RtnLoginGuest;

public interface UnLoginView {
    void onChkClick();
    void onLoginClick();
    void onLoginGuestClick();
    void onRegistClick();
    void onRememAccountClick();
    void onForgotClick();
    void onLoginComplete(RtnLogin data);
    void onLoginGuestComplete(RtnLoginGuest data);
    /**
     * Guest login also has a failure callback carrying a message.
     */
    void onLoginGuestFailed(String msg);
    void onLoginAuthErr(String code, String msg);
}
