/*
 * Declares callbacks for registration and login: click handlers, registration and login results,
 * and two failure methods.
 */
package com.galdador.oner.view;

import com.galdador.oner.model.rtn.RtnLogin;
import com.galdador.oner.model.rtn.RtnRegist;

public interface RegistView {
    void onChkClick();
    void onReadRuleClick();
    void onLoginClick();
    void onRegistClick();
    void onForgotClick();
    /**
     * The registration result receives userId and pwd as well as the RtnRegist data.
     */
    void onRegistComplete(String userId, String pwd, RtnRegist data);
    void onLoginComplete(String userId, RtnLogin data);
    void onLoginFailed(String msg);
    void onLoginAuthErr(String code, String msg);
}
