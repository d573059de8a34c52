/*
 * Handles the subscription-section list reply requested by NoticeListListener2. Login errors and
 * other non-success statuses end the load through the view. On success it stores the member point
 * and update time in SysPrefer, then saves the list on a worker thread through a ReflectiveTask.
 * NoticeListSaveListener later brings the saved result back to the view.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.task2.ReflectiveTask;
import app.shared.util.log.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.rtn.RtnSubsSectionList;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class NoticeListApiListener implements ApiPostThread.ApiAsyncProgTaskListener {

    protected final NoticeListListener2 listener;

    public NoticeListApiListener(NoticeListListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onApiAsyncTaskCompleted(
            AlertDialog progDialog, String api, String param, BaseRtn ret) {

        // Any of the three login-related statuses dismisses the progress dialog and calls both
        // onDwnDataFailed and onLoginAuthErr. The first comparison uses the value from
        // Logger.statusOf; the other two read ret.getStatus().
        if (Logger.statusOf(ret, Logger.append(ret, Logger.begin(ret, " <<"), " <<"), " <<")
                .equals(ApiStatus.Exceed_Login_Limit.getVal()) ||
                ret.getStatus().equals(ApiStatus.UnLogin.getVal()) ||
                ret.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
            listener.taskActivity.dismissProgDialog();
            listener.view.onDwnDataFailed();
            listener.view.onLoginAuthErr(ret.getStatus(), ret.getMessage());
        } else if (!ret.getStatus().equals(ApiStatus.Success.getVal())) {
            listener.view.onDwnDataFailed();
            AlertUtil.showToastText(listener.taskActivity.getContext(), ret.getMessage());
            listener.taskActivity.dismissProgDialog();
        } else {
            // The cast relies on a success reply being the RtnSubsSectionList class that
            // NoticeListListener2 asked ApiPostThread to produce.
            final RtnSubsSectionList rtn = (RtnSubsSectionList) ret;

            SysPrefer.setMemberPoint(listener.taskActivity.getContext(),
                    SysPrefer.getEncryptedAccount(listener.taskActivity.getContext()),
                    rtn.getMember_point());

            SysPrefer.setLstUpdateTime(listener.taskActivity.getContext(),
                    SysPrefer.getEncryptedAccount(listener.taskActivity.getContext()),
                    rtn.getSys_time(),
                    "SubsSectionList");

            // The preferences are already written at this point, so a true ref still records the
            // point and update time but skips the save and every later view update.
            if ((Boolean) listener.ref.get()) {
                return;
            }

            // The save receives from, the reply, channelId and flag, with the save listener as
            // callback; this thread goes in slot 2 of apiPostThread.
            listener.taskActivity.apiPostThread[2] = new Thread(
                    new ReflectiveTask<>(MethodName.setSubsSectionList,
                            listener.taskActivity.getContext(),
                            listener.from,
                            rtn,
                            listener.channelId,
                            listener.flag,
                            new NoticeListSaveListener(NoticeListApiListener.this, rtn)
                    ));
            listener.taskActivity.apiPostThread[2].start();
        }

    }
}
