/*
 * Declares callbacks for password reset: reset and confirm clicks, a reset result that carries the
 * phone, then login and auth-error results.
 */
package com.galdador.oner.view;

import com.galdador.oner.model.rtn.RtnLogin;
import com.galdador.oner.model.rtn.RtnResetPwd;

public interface ResetPwdView {
    void onResetClick();
    void onConfirmClick();
    void onResetComplete(String phone, RtnResetPwd data);
    void onLoginComplete(RtnLogin data);
    void onLoginAuthErr(String code, String msg);
}
