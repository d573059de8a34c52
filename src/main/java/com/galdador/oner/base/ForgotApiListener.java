/*
 * Handles the forgot-password API reply. A status other than Success dismisses the owner's
 * progress dialog and shows the server message as a toast. Success dismisses the dialog and passes
 * the account and the RtnForgot reply to the view.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.logging.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.model.rtn.RtnForgot;
import com.util.common.AlertUtil;

public class ForgotApiListener implements ApiPostThread.ApiAsyncProgTaskListener {

    public final ForgotPwdTaskListener listener;

    public ForgotApiListener(ForgotPwdTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onApiAsyncTaskCompleted(AlertDialog progDialog, String requestStr, String resultStr, BaseRtn rtn) {

        // The value returned by the nested Logger calls is the status compared with Success.
        if (!Logger.logAndGetStatus(rtn, Logger.logStatusAgain(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<").equals(ApiStatus.Success.getVal())) {
            listener.owner.dismissProgDialog();
            AlertUtil.showToastText(listener.owner.getContext(), rtn.getMessage());
            return;
        }

        // Reached only on Success; the cast gives the view the typed reply.
        RtnForgot rtnForgot = (RtnForgot) rtn;
        listener.owner.dismissProgDialog();
        listener.view.onForgotComplete(listener.account, rtnForgot);

    }
}
