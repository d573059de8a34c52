/*
 * Declares callbacks for a login step. Unlike the other views, its login click handlers receive
 * the clicked android View.
 */
package com.galdador.oner.view;

import android.view.View;

import com.galdador.oner.model.rtn.RtnLogin;

public interface Step3View {
    void onStep3RuleClick();
    void onLoginClick(View v);
    void onLoginGuestClick(View v);
    void onLoginComplete(RtnLogin data);
    void onLoginAuthErr(String code, String msg);
}
