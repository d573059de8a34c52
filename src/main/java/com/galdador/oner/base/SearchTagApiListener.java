/*
 * Handles the tag-search API response started by SearchTagTaskListener. Login errors and other
 * failures notify the SearchView and close the progress dialog. On success it saves the member
 * point and the SearchTag update time. It then checks the shared cancel flag, starts a thread that
 * stores the list, and updates the view directly without waiting for that thread.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.task2.ReflectiveTask;
import app.support.debug.log.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.load.SearchRstItem;
import com.galdador.oner.model.rtn.RtnSrchTagRst;
import com.google.gson.Gson;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class SearchTagApiListener
        implements ApiPostThread.ApiAsyncProgTaskListener
{
    public final SearchTagTaskListener taskListener;

    public SearchTagApiListener(SearchTagTaskListener taskListener)
    {
        this.taskListener = taskListener;
    }

    @Override
    public void onApiAsyncTaskCompleted(
            final AlertDialog progDialog,
            String tag,
            String iptParam,
            BaseRtn rtn
    )
    {
        /* 若有重複登入，先dismiss進度Dialog，在通知上層登入失敗 */
        if (Logger.getLoggedStatus(rtn, Logger.appendRtnLog(rtn, Logger.logRtn(rtn, " <<"), " <<"), " <<")
                .equals(ApiStatus.Exceed_Login_Limit.getVal())
                || rtn.getStatus().equals(ApiStatus.UnLogin.getVal())) {
            // As in SearchApiListener, AccountNotFound is not treated as a login error here.
            taskListener.baseActivity.dismissProgDialog();
            taskListener.view.onSearchTagFailed();
            taskListener.view.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
            return;
        }

        if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
            taskListener.view.onSearchTagFailed();
            AlertUtil.showToastText(taskListener.baseActivity.getContext(), rtn.getMessage());
            taskListener.baseActivity.dismissProgDialog();
            return;
        }

        // The cast relies on the RtnSrchTagRst class that SearchTagTaskListener gave to
        // ApiPostThread.
        RtnSrchTagRst rst = (RtnSrchTagRst) rtn;
        SysPrefer.setMemberPoint(taskListener.baseActivity.getContext(),
                SysPrefer.getEncryptedAccount(taskListener.baseActivity.getContext()),
                rst.getMember_point());
        // SearchTagTaskListener reads the "SearchTag" key when it builds the next request.
        SysPrefer.setLstUpdateTime(taskListener.baseActivity.getContext(),
                SysPrefer.getEncryptedAccount(taskListener.baseActivity.getContext()),
                rst.getSys_time(),
                "SearchTag"
        );

        // When the flag is set, the storage is skipped and the method returns with the progress
        // dialog still open.
        if ((Boolean) taskListener.cancelled.get()) return;

        // The last argument is true only for offset 0, the first page.
        taskListener.baseActivity.apiPostThread[2] = new Thread(new ReflectiveTask<>(
                MethodName.setSearchTagList,
                taskListener.baseActivity.getContext(), taskListener.tagId, rst,
                taskListener.offset == 0));
        taskListener.baseActivity.apiPostThread[2].start();

        Gson gson = new Gson();
        // The Gson round trip maps the response onto SearchRstItem by JSON field names.
        SearchRstItem item = gson.fromJson(gson.toJson(rst), SearchRstItem.class);
        taskListener.baseActivity.dismissProgDialog();

        // The second check covers a cancel that arrives after the storage thread starts. The
        // dialog has already been closed by then.
        if ((Boolean) taskListener.cancelled.get()) return;

        taskListener.view.onSearchTagComplete(item.getData(), taskListener.articlePager);
    }
}
