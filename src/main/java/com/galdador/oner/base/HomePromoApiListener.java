/*
 * Handles the server reply to the home promotion list request sent by HomePromoAuthListener.
 * Login-related statuses end with a failed download and onLoginAuthErr, while other non-success
 * statuses show the message as a toast. On success the member point and server time go into
 * SysPrefer, and a new thread runs the ReflectiveTask save step, whose HomePromoSaveListener later
 * reports to the UI thread. Unlike the purchase-history flow, no cancel flag is checked and the
 * save thread is not stored on the activity.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.logging.Logger;
import app.task2.ReflectiveTask;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.rtn.RtnHomePromoList;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class HomePromoApiListener implements ApiPostThread.ApiAsyncProgTaskListener {

    public final HomePromoAuthListener authListener;

    public HomePromoApiListener(HomePromoAuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onApiAsyncTaskCompleted(AlertDialog progDialog, String requestStr, String resultStr, BaseRtn rtn) {
        // Exceed_Login_Limit, UnLogin and AccountNotFound each dismiss the dialog, report the
        // download failure and pass the server status and message to onLoginAuthErr.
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

            // For any other non-success status, the toast is shown before the dialog is dismissed.
            if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
                authListener.view.onDwnDataFailed();
                AlertUtil.showToastText(authListener.baseActivity.getContext(), rtn.getMessage());
                authListener.baseActivity.dismissProgDialog();
                return;
            }

            RtnHomePromoList promoList = (RtnHomePromoList) rtn;
            SysPrefer.setMemberPoint(authListener.baseActivity.getContext(), SysPrefer.getEncryptedAccount(authListener.baseActivity.getContext()), promoList.getMember_point());
            // Saved under the "HomePromoList" key for the encrypted account.
            SysPrefer.setLstUpdateTime(authListener.baseActivity.getContext(), SysPrefer.getEncryptedAccount(authListener.baseActivity.getContext()), promoList.getSys_time(), "HomePromoList");
            // The primitive flag is boxed with Boolean.valueOf before being passed to the save
            // task, along with the origin, reply and promotion id.
            new Thread(new ReflectiveTask(MethodName.setHomePromoList, authListener.baseActivity.getContext(), authListener.fragFrom, promoList, authListener.promoId, Boolean.valueOf(authListener.flag), new HomePromoSaveListener(HomePromoApiListener.this, promoList))).start();
        }
    }
}
