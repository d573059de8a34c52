/*
 * Handles the consumption-record reply requested by TopupRecListener2. Login-related and other
 * failing statuses dismiss the dialog and report failure to the view. On success it stores the
 * member point and starts a background setRecConsume save. Without waiting for that save, it
 * converts the reply to a RecConsumeItem for the view.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.task2.ReflectiveTask;
import app.shared.util.log.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.enums.from.TopupRecFragFrom;
import com.galdador.oner.model.load.RecConsumeItem;
import com.galdador.oner.model.rtn.RtnRecConsume;
import com.google.gson.Gson;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class TopupRecApiListener implements ApiPostThread.ApiAsyncProgTaskListener {

    private final TopupRecListener2 listener;

    public TopupRecApiListener(TopupRecListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onApiAsyncTaskCompleted(
            AlertDialog progDialog, String api, String param, BaseRtn ret) {

        // The first comparison uses the value from Logger.statusOf, while the other two read
        // ret.getStatus(). A match calls both onDwnDataFailed_consume and onLoginAuthErr.
        if (Logger.statusOf(ret, Logger.append(ret, Logger.begin(ret, " <<"), " <<"), " <<")
                .equals(ApiStatus.Exceed_Login_Limit.getVal()) ||
                ret.getStatus().equals(ApiStatus.UnLogin.getVal()) ||
                ret.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
            listener.taskActivity.dismissProgDialog();
            listener.view.onDwnDataFailed_consume();
            listener.view.onLoginAuthErr(ret.getStatus(), ret.getMessage());
        } else if (!ret.getStatus().equals(ApiStatus.Success.getVal())) {
            listener.taskActivity.dismissProgDialog();
            listener.view.onDwnDataFailed_consume();
            AlertUtil.showToastText(listener.taskActivity.getContext(), ret.getMessage());
        } else {
            final RtnRecConsume rtn = (RtnRecConsume) ret;

            SysPrefer.setMemberPoint(listener.taskActivity.getContext(),
                    SysPrefer.getEncryptedAccount(listener.taskActivity.getContext()),
                    rtn.getMember_point());

            if ((Boolean) listener.ref.get()) {
                return;
            }

            // The last argument is true only for offset 0, so a request with offset 20 passes
            // false to setRecConsume.
            listener.taskActivity.apiPostThread[2] = new Thread(
                    new ReflectiveTask<>(MethodName.setRecConsume,
                            listener.taskActivity.getContext(),
                            listener.from,
                            rtn,
                            listener.offset == 0
                    ));
            listener.taskActivity.apiPostThread[2].start();

            // The Gson round trip copies the reply's fields into a RecConsumeItem by matching JSON
            // names. This runs alongside the save thread started above.
            Gson gson = new Gson();
            RecConsumeItem item = gson.fromJson(gson.toJson(rtn), RecConsumeItem.class);

            listener.taskActivity.dismissProgDialog();

            // This second ref check comes after the dialog is dismissed, so a true ref still
            // closes the dialog but skips the view update.
            if ((Boolean) listener.ref.get()) {
                return;
            }

            listener.view.onDwnDataComplete_consume(item);
        }

    }
}
