/*
 * Handles the server reply to the purchase-history unit list request that
 * BuyHisPubListAuthListener sends. Login-related statuses and other non-success statuses end the
 * request: the progress dialog is dismissed and the view is told the download failed. On success
 * the member point and server time are stored in SysPrefer. Then, unless the request was
 * cancelled, a ReflectiveTask save thread starts, and its BuyHisPubListSaveListener reports the
 * result on the UI thread. All request context is read from the shared auth listener.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.logging.Logger;
import app.task2.ReflectiveTask;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.rtn.RtnBuyHis_pubUnit_list;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class BuyHisPubListApiListener implements ApiPostThread.ApiAsyncProgTaskListener {

    /**
     * Request context from the step that posted the call; this listener keeps no other state.
     */
    public final BuyHisPubListAuthListener authListener;

    public BuyHisPubListApiListener(BuyHisPubListAuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onApiAsyncTaskCompleted(AlertDialog progDialog, String requestStr, String resultStr, BaseRtn rtn) {
        // The value returned by the nested Logger calls is what gets compared here. Each of the
        // three login statuses ends with onDwnDataFailed and then onLoginAuthErr, which carries
        // the server status and message.
        if (Logger.logAndGetStatus(rtn, Logger.logStatusAgain(rtn, Logger.logStatus(rtn, " <<"), " <<"), " <<").equals(ApiStatus.Exceed_Login_Limit.getVal())) {

            authListener.baseActivity.dismissProgDialog();
            authListener.view.onDwnDataFailed();

            authListener.view.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
        } else if (rtn.getStatus().equals(ApiStatus.UnLogin.getVal())) {
            authListener.baseActivity.dismissProgDialog();
            authListener.view.onDwnDataFailed();
            authListener.view.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
        } else if (rtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
            authListener.baseActivity.dismissProgDialog();
            authListener.view.onDwnDataFailed();
            authListener.view.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
        } else {

            // Any status other than Success is shown as a toast with the server message, and
            // nothing is saved.
            if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                authListener.view.onDwnDataFailed();
                authListener.baseActivity.dismissProgDialog();
                AlertUtil.showToastText(authListener.baseActivity.getContext(), rtn.getMessage());
                return;
            }

            // Reached only on Success. The reply is cast to the type the request was posted with,
            // so its list and time fields can be read.
            RtnBuyHis_pubUnit_list unitList = (RtnBuyHis_pubUnit_list) rtn;

            SysPrefer.setMemberPoint(authListener.baseActivity.getContext(), SysPrefer.getEncryptedAccount(authListener.baseActivity.getContext()), unitList.getMember_point());
            // sys_time is saved under the "BuyHisPubUnitList" key, and the auth listener reads it
            // back as lst_update_time on the next request.
            SysPrefer.setLstUpdateTime(authListener.baseActivity.getContext(), SysPrefer.getEncryptedAccount(authListener.baseActivity.getContext()), unitList.getSys_time(), "BuyHisPubUnitList");


            // Checked after the preferences are written, so a cancelled request still updates the
            // member point and last update time but skips the save thread.
            if ((Boolean) authListener.cancelled.get())
                return;
            // Slot 2 of apiPostThread holds the save thread, separate from slot 1, which holds the
            // API post.
            authListener.baseActivity.apiPostThread[2] = new Thread(new ReflectiveTask(MethodName.setBuyHisPubUnitList, authListener.baseActivity.getContext(), authListener.fragFrom, authListener.rentStatus, unitList, authListener.flag, new BuyHisPubListSaveListener(BuyHisPubListApiListener.this, unitList)));
            authListener.baseActivity.apiPostThread[2].start();
        }
    }
}
