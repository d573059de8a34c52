/*
 * Handles the server reply to a RewardHis request from RewardHisTask. A login error closes the
 * dialog and reports both a failed download and a login error to the view. On success it stores
 * member points and the Reward update time. Unless the task is cancelled, it then saves the reply
 * on a new thread kept in the activity's apiPostThread slot 2, and RewardHisSaveListener reports
 * back. Other statuses fail the download and show the server message as a toast.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.base.text.trace.RtnTrace;
import app.task2.ReflectiveTask;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.rtn.RtnRewardHis;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class RewardHisApiListener implements ApiPostThread.ApiAsyncProgTaskListener {

    public final RewardHisTask task;

    public RewardHisApiListener(RewardHisTask task) {
        this.task = task;
    }

    @Override
    public void onApiAsyncTaskCompleted(AlertDialog apiAlertDialog, String url, String jsonIpt, BaseRtn baseRtn) {
        // Only the Exceed_Login_Limit comparison runs through RtnTrace; the other two use the raw
        // status.
        if (RtnTrace.endWithStatus(baseRtn, RtnTrace.append(baseRtn, RtnTrace.begin(baseRtn, " <<"), " <<"), " <<")
                .equals(ApiStatus.Exceed_Login_Limit.getVal())
                || baseRtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                || baseRtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {

            task.activity.dismissProgDialog();
            task.view.onDwnDataFailed();
            task.view.onLoginAuthErr(baseRtn.getStatus(), baseRtn.getMessage());
        } else {
            if (baseRtn.getStatus().equals(ApiStatus.Success.getVal())) {
                RtnRewardHis his = (RtnRewardHis) baseRtn;
                SysPrefer.setMemberPoint(task.activity.getContext(),
                        SysPrefer.getEncryptedAccount(task.activity.getContext()),
                        his.getMember_point());
                // Stored under the Reward key, which RewardHisTask reads back as lst_update_time
                // on its next request.
                SysPrefer.setLstUpdateTime(task.activity.getContext(),
                        SysPrefer.getEncryptedAccount(task.activity.getContext()),
                        his.getSys_time(), "Reward");

                // Points and time are already written, so a cancel here only skips the save and
                // the view update.
                if ((Boolean) task.isCancelled.get()) {
                    return;
                }

                // The refresh flag and the parsed reply go to the save method named by
                // MethodName.setRewardHis.
                task.activity.apiPostThread[2] = new Thread(new ReflectiveTask(MethodName.setRewardHis,
                        task.activity.getContext(),
                        task.from, his, task.refresh,
                        new RewardHisSaveListener(this, his)));
                task.activity.apiPostThread[2].start();
            } else {

                task.view.onDwnDataFailed();
                AlertUtil.showToastText(task.activity.getContext(), baseRtn.getMessage());
                task.activity.dismissProgDialog();
            }
        }
    }
}
