/*
 * Handles the server reply to a collect-restore request sent by CollectRestoreTask. A login error
 * closes the dialog and goes to the view's login handler. On success it stores member points, the
 * last update time and the sync time in preferences. It then saves the restored list on a new
 * thread through ReflectiveTask, and CollectRestoreSaveListener reports the outcome. Any other
 * status goes to the view as a restore failure with the server message.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.base.text.trace.RtnTrace;
import app.task2.ReflectiveTask;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.rtn.RtnCollectRestore;
import com.util.common.TimeUtil;
import com.util.sys.SysPrefer;

public class CollectRestoreApiListener implements ApiPostThread.ApiAsyncProgTaskListener {

    public final CollectRestoreTask task;

    public CollectRestoreApiListener(CollectRestoreTask task) {
        this.task = task;
    }

    @Override
    public void onApiAsyncTaskCompleted(AlertDialog apiAlertDialog, String url, String jsonIpt, BaseRtn baseRtn) {
        // Only the Exceed_Login_Limit test passes the reply through RtnTrace; UnLogin and
        // AccountNotFound are compared with the raw status, and any one of the three counts as a
        // login error.
        if (RtnTrace.endWithStatus(baseRtn, RtnTrace.append(baseRtn, RtnTrace.begin(baseRtn, " <<"), " <<"), " <<")
                .equals(ApiStatus.Exceed_Login_Limit.getVal())
                || baseRtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                || baseRtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
            task.activity.dismissProgDialog();
            task.view.onLoginAuthErr(baseRtn.getStatus(), baseRtn.getMessage());
        } else {
            if (baseRtn.getStatus().equals(ApiStatus.Success.getVal())) {

                RtnCollectRestore restore = (RtnCollectRestore) baseRtn;
                // Stores the points from the reply in shared preferences under the encrypted
                // account once the request succeeds.
                SysPrefer.setMemberPoint(task.activity.getContext(),
                        SysPrefer.getEncryptedAccount(task.activity.getContext()),
                        restore.getMember_point()); // 成功取得後，再存回 sharedpreferences
                SysPrefer.setLstUpdateTime(task.activity.getContext(),
                        SysPrefer.getEncryptedAccount(task.activity.getContext()),
                        restore.getSys_time(), "CollectList");
                // The backup time comes as yyyy/MM/dd HH:mm:ss and is stored without seconds, as
                // yyyy/MM/dd HH:mm.
                SysPrefer.setCollectSyncTime(task.activity.getContext(),
                        TimeUtil.reformatTaiwan("yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", restore.getLst_backup_time()));

                // The dialog stays open through the save; CollectRestoreSaveListener closes it
                // whether the save succeeds or fails.
                new Thread(new ReflectiveTask(MethodName.setCollectList, task.activity.getContext(),
                        task.from, restore,
                        new CollectRestoreSaveListener(this, restore))).start();

            } else {
                task.view.onExeRestoreFaild(baseRtn.getMessage());
                task.activity.dismissProgDialog();
            }
        }
    }
}
