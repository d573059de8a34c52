/*
 * Handles the server reply to the top-up record request sent by RecTopupTaskListener.
 * Login-related statuses and other non-success statuses both end with the dialog dismissed and the
 * view's failure callback. On success it stores the member point balance and starts a background
 * ReflectiveTask for setRecTopup in the owner's thread slot 2. It then converts the reply to
 * RecTopupItem and hands it to the view. The shared cancel flag is checked before the save task
 * and again before the view is updated.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.task2.ReflectiveTask;
import app.util.debug.log.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.load.RecTopupItem;
import com.galdador.oner.model.rtn.RtnRecTopup;
import com.google.gson.Gson;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

/**
 *  抓取充值記錄結果後處理
 */
public class RecTopupApiListener implements ApiPostThread.ApiAsyncProgTaskListener
{
    public final RecTopupTaskListener parent;

    public RecTopupApiListener(RecTopupTaskListener _parent)
    {
        parent = _parent;
    }
    @Override
    public void onApiAsyncTaskCompleted(AlertDialog progDialog, String methodName, String apiUrl, BaseRtn result)
    {
        // traceStatus receives the result plus log text built by describe and append, and its
        // return value is compared as the status; the three login-related statuses also trigger
        // onLoginAuthErr after the failure callback.
        if( Logger.traceStatus(result, Logger.append(result, Logger.describe(result, " <<"), " <<"), " <<").equals(ApiStatus.Exceed_Login_Limit.getVal()) ||
                result.getStatus().equals(ApiStatus.UnLogin.getVal()) ||
                result.getStatus().equals(ApiStatus.AccountNotFound.getVal()) )
        {
            parent.owner.dismissProgDialog();
            parent.view.onDwnDataFailed_topup();
            parent.view.onLoginAuthErr(result.getStatus(), result.getMessage());
            return;
        }
        // Any other non-success status shows the server message as a toast instead of taking the
        // login error path.
        if( ! result.getStatus().equals(ApiStatus.Success.getVal()) )
        {
            parent.owner.dismissProgDialog();
            parent.view.onDwnDataFailed_topup();
            AlertUtil.showToastText(parent.owner.getContext(), result.getMessage());
            return;
        }
        RtnRecTopup rtn = (RtnRecTopup) result;
        String encKey = SysPrefer.getEncryptedAccount(parent.owner.getContext());

        // The point balance is saved under the encrypted account key before the cancel check, so
        // it is stored even when the request was cancelled.
        SysPrefer.setMemberPoint(parent.owner.getContext(), encKey, rtn.getMember_point());
        if( parent.cancelFlag.get() ) return;

        // The last argument is true only for the first page (offset 0, giving true; offset 20,
        // giving false); this thread is kept in slot 2 of the owner's array, while slot 1 holds
        // the request thread.
        parent.owner.apiPostThread[2] = new Thread( new ReflectiveTask( MethodName.setRecTopup, parent.owner.getContext(),
                                                                        parent.from, rtn,   (parent.offset == 0)
                                                                      )
                                                  );
        parent.owner.apiPostThread[2].start();
        Gson gson = new Gson();
        // Round-tripping through Gson copies the reply into a RecTopupItem by JSON field name: a
        // field with the same name in both classes carries over, and other fields are dropped.
        RecTopupItem item = gson.fromJson(gson.toJson(rtn), RecTopupItem.class);

        parent.owner.dismissProgDialog();
        // Checked again because cancellation may happen while the save thread starts and the item
        // is converted; the dialog has been dismissed either way.
        if(parent.cancelFlag.get() ) return;
        parent.view.onDwnDataComplete_topup(item);
    }
}
