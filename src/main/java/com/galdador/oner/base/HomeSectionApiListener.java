/*
 * Handles the server reply to a home-section list request from HomeSectionTask. A login error
 * closes the dialog and tells the view about both the failed download and the login error. On
 * success it stores member points and the last update time. Unless the task is cancelled, it then
 * saves the list on a new thread kept in the activity's apiPostThread slot 2, and DwnTaskListener
 * takes over from there. Any other status fails the download and shows the server message as a
 * toast.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.base.text.trace.RtnTrace;
import app.task2.ReflectiveTask;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.rtn.RtnHomeSectionList;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class HomeSectionApiListener implements ApiPostThread.ApiAsyncProgTaskListener {

    public final HomeSectionTask task;

    public HomeSectionApiListener(HomeSectionTask task) {
        this.task = task;
    }

    @Override
    public void onApiAsyncTaskCompleted(AlertDialog apiAlertDialog, String url, String jsonIpt, BaseRtn baseRtn) {
        // Only the Exceed_Login_Limit test goes through RtnTrace; UnLogin and AccountNotFound are
        // compared with the raw status.
        if (RtnTrace.endWithStatus(baseRtn, RtnTrace.append(baseRtn, RtnTrace.begin(baseRtn, " <<"), " <<"), " <<")
                .equals(ApiStatus.Exceed_Login_Limit.getVal())
                || baseRtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                || baseRtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {

            task.activity.dismissProgDialog();
            task.view.onDwnDataFailed();
            task.view.onLoginAuthErr(baseRtn.getStatus(), baseRtn.getMessage());
        } else {
            if (baseRtn.getStatus().equals(ApiStatus.Success.getVal())) {

                RtnHomeSectionList list = (RtnHomeSectionList) baseRtn;
                SysPrefer.setMemberPoint(task.activity.getContext(),
                        SysPrefer.getEncryptedAccount(task.activity.getContext()),
                        list.getMember_point()); // 成功取得後，再存回 sharedpreferences
                // HomeSectionTask sends this time back as lst_update_time on its next request for
                // the same encrypted account.
                SysPrefer.setLstUpdateTime(task.activity.getContext(),
                        SysPrefer.getEncryptedAccount(task.activity.getContext()),
                        list.getSys_time(), "HomeSectionList");

                // Points and time are already written at this point, so a cancel here only skips
                // the save.
                if ((Boolean) task.isCancelled.get()) {
                    return;
                }

                // Section id and refresh are passed from the task to the save step together with
                // the parsed list.
                task.activity.apiPostThread[2] = new Thread(new ReflectiveTask(MethodName.setHomeSectionList,
                        task.activity.getContext(),
                        task.from,
                        list,
                        task.sectionId,
                        task.refresh,
                        new DwnTaskListener(this, list)));
                task.activity.apiPostThread[2].start();
            } else {

                task.view.onDwnDataFailed();
                AlertUtil.showToastText(task.activity.getContext(), baseRtn.getMessage());
                task.activity.dismissProgDialog();
            }
        }
    }
}
