/*
 * Handles the keyword-search API response started by SearchTaskListener. Login errors and other
 * failures notify the SearchView and close the progress dialog. On success it saves the member
 * point and the Search update time, then checks the shared cancel flag. If the search is still
 * live, it starts a storage thread whose outcome reaches SearchResultTaskListener, which updates
 * the view on the UI thread.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.task2.ReflectiveTask;
import app.support.debug.log.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.rtn.RtnSearchRst;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class SearchApiListener
        implements ApiPostThread.ApiAsyncProgTaskListener
{
    public final SearchTaskListener taskListener;

    public SearchApiListener(SearchTaskListener taskListener)
    {
        this.taskListener = taskListener;
    }

    /**
     * Unlike PreferArticleApiListener, this check leaves out AccountNotFound, so that status takes
     * the generic failure path with a toast.
     */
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
            // In this branch the dialog is closed first, then the view gets the search failure
            // followed by the auth error.
            taskListener.baseActivity.dismissProgDialog();
            taskListener.view.onSearchFailed();
            taskListener.view.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
            return;
        }

        // This failure path calls the view and shows a toast before it closes the dialog.
        if (!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
            taskListener.view.onSearchFailed();
            AlertUtil.showToastText(taskListener.baseActivity.getContext(), rtn.getMessage());
            taskListener.baseActivity.dismissProgDialog();
            return;
        }

        /* 更新本地資料的時間 */
        RtnSearchRst rtnSearch = (RtnSearchRst) rtn;
        // The preference writes happen before the cancel check, so a cancelled search still
        // records the member point and update time.
        SysPrefer.setMemberPoint(taskListener.baseActivity.getContext(),
                SysPrefer.getEncryptedAccount(taskListener.baseActivity.getContext()),
                rtnSearch.getMember_point());
        SysPrefer.setLstUpdateTime(taskListener.baseActivity.getContext(),
                SysPrefer.getEncryptedAccount(taskListener.baseActivity.getContext()),
                rtnSearch.getSys_time(),
                "Search"
        );

        // cancelled is the CallByRef shared with SearchTaskListener. When it is set, no storage
        // runs and the view is never told, which also leaves the progress dialog as it is.
        if ((Boolean) taskListener.cancelled.get()) return;

        // The storage thread goes into slot 2. Unlike the featured flow, the view is updated only
        // after this task reports through SearchResultTaskListener, which keeps rtnSearch for the
        // conversion.
        taskListener.baseActivity.apiPostThread[2] = new Thread(new ReflectiveTask<>(
                MethodName.setSearchList,
                taskListener.baseActivity.getContext(), taskListener.keyword, taskListener.subclassKey,
                rtnSearch, taskListener.firstPage,
                new SearchResultTaskListener(this, rtnSearch)));
        taskListener.baseActivity.apiPostThread[2].start();
    }
}
