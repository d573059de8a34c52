/*
 * Handles the server reply to the order-date request for the BuyHisOrderDateListener that sent it.
 * Login-type errors go to the view's auth-error callback, and other non-success codes become a
 * toast. On success it saves the member point and sync time, then starts a ReflectiveTask on a
 * worker thread to store the reply. OrderDateSyncListener reports the outcome of that task.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.task2.ReflectiveTask;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.rtn.RtnBuyHis_orderDate;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class OrderDateApiListener implements ApiPostThread.ApiAsyncProgTaskListener {
    public final BuyHisOrderDateListener listener;

    public OrderDateApiListener(BuyHisOrderDateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onApiAsyncTaskCompleted(AlertDialog dialog, String url, String restoreTagDialog, BaseRtn rtn) {
        String logBuilder = rtn.getStatus() +
                " <<" +
                " <<" +
                rtn.getMessage() +
                " <<";
        logBuilder += rtn.getSys_time() + " <<";
        // getStatus() must be non-null, since equals is called on it. Three codes (login limit,
        // not logged in, account not found) share the auth-error path.
        if (rtn.getStatus().equals(ApiStatus.Exceed_Login_Limit.getVal()) ||
                rtn.getStatus().equals(ApiStatus.UnLogin.getVal()) ||
                rtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
            listener.activity.dismissProgDialog();
            listener.view.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
        } else if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
            AlertUtil.showToastText(listener.activity.getContext(), rtn.getMessage());
            listener.activity.dismissProgDialog();
        } else {
            // The dialog is closed before storage starts, so the worker thread runs without it.
            listener.activity.dismissProgDialog();
            // This cast relies on the request thread having been built with
            // RtnBuyHis_orderDate.class as its reply type.
            RtnBuyHis_orderDate rtnBuyHisOrderDate = (RtnBuyHis_orderDate) rtn;
            SysPrefer.setMemberPoint(listener.activity.getContext(), SysPrefer.getEncryptedAccount(listener.activity.getContext()), rtnBuyHisOrderDate.getMember_point());
            SysPrefer.setLstUpdateTime(listener.activity.getContext(), SysPrefer.getEncryptedAccount(listener.activity.getContext()), rtnBuyHisOrderDate.getSys_time(), "BuyHisOrderDate");

            // Checked after the preferences are written. A cancel at this point keeps the saved
            // point and time but skips storing and the view update.
            if ((Boolean) listener.cancelRef.get()) return;
            // Store the returned data on a worker thread
            listener.activity.apiPostThread[2] = new Thread(new ReflectiveTask(MethodName.setBuyHisOrderDate,
                    listener.activity.getContext(),
                    listener.fragFrom,
                    listener.rentStatus,
                    rtnBuyHisOrderDate,
                    listener.refreshFlag,
                    new OrderDateSyncListener(this, rtnBuyHisOrderDate)));
            // Slot 2 of the shared thread array holds the storage thread.
            listener.activity.apiPostThread[2].start();
        }
    }
}
