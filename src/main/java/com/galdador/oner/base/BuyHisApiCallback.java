/*
 * Handles the server reply to the order-date request that BuyHisListener2 posts, and sorts it into
 * a login error, another failure or a success. On a login error or another failure it closes the
 * shared progress dialog and tells the view or shows a toast. On success it stores the member
 * point and last update time in SysPrefer. Then, unless the CallByRef flag is set, it starts a
 * ReflectiveTask thread in slot 2 of the activity's apiPostThread array and gives that task the
 * parsed reply and a BuyHisDateListener.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.task2.ReflectiveTask;
import app.util.text.log.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.rtn.RtnBuyHis_orderDate;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class BuyHisApiCallback implements ApiPostThread.ApiAsyncProgTaskListener
{
    /**
     * Source of all the context used here and further down the chain: activity, view, fragment,
     * request options and the shared cancel flag.
     */
    public final BuyHisListener2 listener;

    public BuyHisApiCallback(BuyHisListener2 listener)
    {
        this.listener = listener;
    }


    @Override public void onApiAsyncTaskCompleted(AlertDialog progDialog, String apiName, String url, BaseRtn hisRtn)
    {
        // the log helper chain hands back the status of hisRtn
        if ( Logger.endRtnLog(hisRtn, Logger.appendRtnLog(hisRtn, Logger.startRtnLog(hisRtn, " <<"), " <<"), " <<").equals(ApiStatus.Exceed_Login_Limit.getVal())
                || hisRtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                || hisRtn.getStatus().equals(ApiStatus.AccountNotFound.getVal()) )
        {
            // Login limit exceeded, not logged in and account not found all count as a login
            // error; the dialog is closed before the view takes over.
            listener.activity.dismissProgDialog();
            listener.view.onLoginAuthErr(hisRtn.getStatus(), hisRtn.getMessage());
        }
        else if ( !hisRtn.getStatus().equals(ApiStatus.Success.getVal()) )
        {
            // Any other non-success status is shown as a toast with the server message.
            AlertUtil.showToastText(listener.activity.getContext(), hisRtn.getMessage());
            listener.activity.dismissProgDialog();
        }
        else
        {
            listener.activity.dismissProgDialog();

            // The cast relies on the reply having been parsed as RtnBuyHis_orderDate, the class
            // BuyHisListener2 passes to ApiPostThread.
            RtnBuyHis_orderDate date = (RtnBuyHis_orderDate) hisRtn;
            SysPrefer.setMemberPoint(listener.activity.getContext(), SysPrefer.getEncryptedAccount(listener.activity.getContext()), date.getMember_point());
            // Stored for the encrypted account under the key BuyHisOrderDate, apart from the
            // FeaturedList time that BuyHisListener2 reads for its request.
            SysPrefer.setLstUpdateTime(listener.activity.getContext(), SysPrefer.getEncryptedAccount(listener.activity.getContext()), date.getSys_time(), "BuyHisOrderDate");

            // ref works as a cancel flag: when it holds true the follow-up task is not started;
            // the cast needs it to hold a Boolean.
            if ( (Boolean) listener.ref.get() )
                return;
            // Slot 2 holds this follow-up thread; slot 1 holds the API post that BuyHisListener2
            // started.
            listener.activity.apiPostThread[2] = new Thread(new ReflectiveTask(
                    MethodName.setBuyHisOrderDate, listener.activity.getContext(),
                    listener.from, listener.rentStatus, date, listener.flag, new BuyHisDateListener(this, date)));
            listener.activity.apiPostThread[2].start();
        }
    }
}
