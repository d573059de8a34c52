/*
 * Handles the server reply to the top-up verification posted by TopupVerifyListener. Any
 * non-success status is passed with its message to the failure method of the IabTopupTaskListener.
 * Success stores the returned member point in SysPrefer and reports the purchase together with the
 * server message. This callback touches neither the progress dialog nor a view.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.util.text.log.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.model.rtn.RtnTopup;
import com.util.sys.SysPrefer;

public class TopupApiCallback implements ApiPostThread.ApiAsyncProgTaskListener
{
    public final TopupVerifyListener listener;

    public TopupApiCallback(TopupVerifyListener listener)
    {
        this.listener = listener;
    }

    @Override public void onApiAsyncTaskCompleted(AlertDialog progDialog, String apiName, String url, BaseRtn rtn)
    {
        // the log helper chain hands back the status of rtn
        if ( !Logger.endRtnLog(rtn, Logger.appendRtnLog(rtn, Logger.startRtnLog(rtn, " <<"), " <<"), " <<").equals(ApiStatus.Success.getVal()) )
        {
            rtn.getMessage();
            listener.topupListener.onTaskFailed(rtn.getStatus(), rtn.getMessage());
        }
        else
        {
            // The cast relies on the reply having been parsed as RtnTopup, the class
            // TopupVerifyListener requests.
            RtnTopup topup = (RtnTopup) rtn;
            SysPrefer.setMemberPoint(listener.activity.getContext(), SysPrefer.getEncryptedAccount(listener.activity.getContext()), topup.getMember_point());

            String successLog = "exeIabVerifyPayload topupVerify onTaskComplete " + listener.purchase.getTag();
            // The purchase object passed here is the same one whose payload and tag were sent in
            // the request.
            listener.topupListener.onTaskComplete(listener.purchase, topup.getMessage());
        }
    }
}
