/*
 * Handles the response to the subscription-section request that SubsSectionAuthListener posts. A
 * login-related status, or any other non-success status, ends the flow with a failure callback on
 * the view. On success it stores the member point, last update time and subscription maximum for
 * the encrypted account. It then starts persistence on a background thread and passes the
 * converted data and the fragment to the view. The dialog is dismissed on every path.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.task2.ReflectiveTask;
import app.support.util.log.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.load.SubsSectionItem;
import com.galdador.oner.model.rtn.RtnSubsSection;
import com.google.gson.Gson;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class SubsSectionApiListener implements ApiPostThread.ApiAsyncProgTaskListener {
    public final SubsSectionAuthListener authListener;

    public SubsSectionApiListener(SubsSectionAuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public void onApiAsyncTaskCompleted(AlertDialog dialog, String call, String TAG, BaseRtn rtnInfo) {
        // The first comparison uses the value returned by the nested Logger trace calls on
        // rtnInfo, while the other two use its status. Any match reports both a download failure
        // and the login error to the view, then stops.
        if (Logger.wrapTraceEnd(rtnInfo, Logger.wrapTrace(rtnInfo, Logger.wrapTraceStart(rtnInfo, " <<"), " <<"), " <<").equals(ApiStatus.Exceed_Login_Limit.getVal())
                || rtnInfo.getStatus().equals(ApiStatus.UnLogin.getVal())
                || rtnInfo.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
            authListener.activity.dismissProgDialog();
            authListener.view.onDwnDataFailed();
            authListener.view.onLoginAuthErr(rtnInfo.getStatus(), rtnInfo.getMessage());
            return;
        }
        // Any other non-success status also shows the server message as a toast.
        if (!rtnInfo.getStatus().equals(ApiStatus.Success.getVal())) {
            authListener.view.onDwnDataFailed();
            AlertUtil.showToastText(authListener.activity.getContext(), rtnInfo.getMessage());
            authListener.activity.dismissProgDialog();
            return;
        }
        RtnSubsSection info = (RtnSubsSection) rtnInfo;
        SysPrefer.setMemberPoint(authListener.activity.getContext(), SysPrefer.getEncryptedAccount(authListener.activity.getContext()), info.getMember_point());
        SysPrefer.setLstUpdateTime(authListener.activity.getContext(), SysPrefer.getEncryptedAccount(authListener.activity.getContext()), info.getSys_time(), "SubsSection");
        SysPrefer.setSubsMax(authListener.activity.getContext(), SysPrefer.getEncryptedAccount(authListener.activity.getContext()), info.getSubs_max());
        // Persistence runs on its own thread, and the view is updated without waiting for it. The
        // last argument is true only when index is 0.
        new Thread(new ReflectiveTask(MethodName.setSubsSection, authListener.activity.getContext(), authListener.from, info, authListener.index == 0)).start();
        SubsSectionItem data = new Gson().fromJson(new Gson().toJson(info), SubsSectionItem.class);
        authListener.activity.dismissProgDialog();
        authListener.view.onDwnDataComplete(data.getData(), authListener.fragment);
    }
}
