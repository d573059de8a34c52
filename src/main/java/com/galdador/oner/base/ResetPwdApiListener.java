/*
 * Handles the password reset reply. On any status other than Success it dismisses the progress
 * dialog and toasts the server message. On success it dismisses the dialog and passes the new
 * password from ResetPwdTaskListener, with the typed reply, to the view.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.util.debug.log.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.model.rtn.RtnResetPwd;
import com.util.common.AlertUtil;

/**
 * 修改密碼結果回調
 */
public class ResetPwdApiListener implements ApiPostThread.ApiAsyncProgTaskListener
{
    public final ResetPwdTaskListener parent;

    public ResetPwdApiListener(ResetPwdTaskListener _parent)
    {
        parent = _parent;
    }

    @Override
    public void onApiAsyncTaskCompleted(AlertDialog progDialog, String methodName, String apiUrl, BaseRtn result)
    {
        if( !Logger.traceStatus(result, Logger.append(result, Logger.describe(result, " <<"), " <<"), " <<").equals(ApiStatus.Success.getVal()) )
        {
            parent.owner.dismissProgDialog();
            AlertUtil.showToastText(parent.owner.getContext(), result.getMessage());
            return;
        }
        // The cast matches RtnResetPwd, the reply class the request thread was created with.
        RtnResetPwd rtn = (RtnResetPwd)result;
        parent.owner.dismissProgDialog();
        parent.view.onResetComplete(parent.newPwd, rtn);
    }
}
