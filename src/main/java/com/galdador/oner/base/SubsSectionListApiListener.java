/*
 * Handles the subscription-list response for a target that is either a SubsSectionListView or a
 * HomeChannelListView, cast by type at each callback. Login-related and other non-success statuses
 * report failure and close the dialog. On success it saves the member point and last update time
 * under the SubsSectionList key. Unless cancelled, it then starts a sync thread whose
 * ListSyncTaskListener later posts the completion or failure runnable, and that runnable dismisses
 * the dialog.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.task2.ReflectiveTask;
import app.support.util.log.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.rtn.RtnSubsSectionList;
import com.galdador.oner.view.HomeChannelListView;
import com.galdador.oner.view.SubsSectionListView;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class SubsSectionListApiListener implements ApiPostThread.ApiAsyncProgTaskListener {
    public final SubsSectionListAuthListener authListener;

    public SubsSectionListApiListener(SubsSectionListAuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onApiAsyncTaskCompleted(AlertDialog dialog, String call, String TAG, final BaseRtn rtnInfo) {
        // The first comparison uses the value returned by the Logger trace chain, while the others
        // use the status. On a match the dialog is dismissed before the failure and login-error
        // callbacks run.
        if (Logger.wrapTraceEnd(rtnInfo, Logger.wrapTrace(rtnInfo, Logger.wrapTraceStart(rtnInfo, " <<"), " <<"), " <<").equals(ApiStatus.Exceed_Login_Limit.getVal())
                || rtnInfo.getStatus().equals(ApiStatus.UnLogin.getVal())
                || rtnInfo.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
            authListener.activity.dismissProgDialog();
            if (authListener.target instanceof SubsSectionListView) {
                ((SubsSectionListView) authListener.target).onDwnDataFailed();
                ((SubsSectionListView) authListener.target).onLoginAuthErr(rtnInfo.getStatus(), rtnInfo.getMessage());
            } else {
                ((HomeChannelListView) authListener.target).onDwnDataFailed();
                ((HomeChannelListView) authListener.target).onLoginAuthErr(rtnInfo.getStatus(), rtnInfo.getMessage());
            }
            return;
        }
        if (!rtnInfo.getStatus().equals(ApiStatus.Success.getVal())) {
            if (authListener.target instanceof SubsSectionListView) {
                ((SubsSectionListView) authListener.target).onDwnDataFailed();
            } else {
                ((HomeChannelListView) authListener.target).onDwnDataFailed();
            }
            AlertUtil.showToastText(authListener.activity.getContext(), rtnInfo.getMessage());
            authListener.activity.dismissProgDialog();
            return;
        }
        RtnSubsSectionList info = (RtnSubsSectionList) rtnInfo;
        String count = info.getSubs().size() + "";
        SysPrefer.setMemberPoint(authListener.activity.getContext(), SysPrefer.getEncryptedAccount(authListener.activity.getContext()), info.getMember_point());
        // SubsSectionListAuthListener reads this value back as lst_update_time for the next list
        // request.
        SysPrefer.setLstUpdateTime(authListener.activity.getContext(), SysPrefer.getEncryptedAccount(authListener.activity.getContext()), info.getSys_time(), "SubsSectionList");
        // This check comes after the preferences are written. A cancelled request therefore still
        // records its point and update time, but starts no sync and sends no view callback.
        if ((Boolean) authListener.cancelFlag.get()) {
            return;
        }
        // The sync thread is kept in slot 2 of the activity's thread array, while the request
        // thread sits in slot 1.
        authListener.activity.apiPostThread[2] = new Thread(new ReflectiveTask(MethodName.setSubsSectionList, authListener.activity.getContext(), authListener.from, info, authListener.channelId, authListener.refresh, new ListSyncTaskListener(this, info)));
        authListener.activity.apiPostThread[2].start();
    }
}
