/*
 * Handles the registration reply. On a non-success status it shows the server message as a toast
 * and dismisses the progress dialog. On success it dismisses the dialog and gives the view the
 * account and password kept by RegistTaskListener, together with the typed reply.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.util.debug.log.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.model.rtn.RtnRegist;
import com.util.common.AlertUtil;

/**
 *  註冊結果回調
 */
public class RegistApiListener implements ApiPostThread.ApiAsyncProgTaskListener
{
    public final RegistTaskListener parent;
    public RegistApiListener(RegistTaskListener _parent)
    {
        parent = _parent;
    }

    @Override
    public void onApiAsyncTaskCompleted(AlertDialog progDialog, String methodName, String apiUrl, BaseRtn result)
    {
        // The status returned by traceStatus, which also receives log text built from the result,
        // is the value compared with Success.
        if( ! Logger.traceStatus(result, Logger.append(result, Logger.describe(result, " <<"), " <<"), " <<").equals(ApiStatus.Success.getVal()) )
        {
            AlertUtil.showToastText(parent.owner.getContext(), result.getMessage());
            parent.owner.dismissProgDialog();
            return;
        }
        // The cast relies on the request thread having been created with RtnRegist as its reply
        // class.
        RtnRegist rtn = (RtnRegist) result;
        parent.owner.dismissProgDialog();
        parent.view.onRegistComplete(parent.account, parent.password, rtn);
    }
}
