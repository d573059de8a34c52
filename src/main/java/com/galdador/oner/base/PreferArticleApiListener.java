/*
 * Handles the response of the featured-article API request started by PreferArticleTaskListener.
 * Login errors and other failures close the progress dialog and notify the PreferArticleView. On
 * success it saves the member point and the FeaturedList update time for the encrypted account. It
 * then starts a separate thread that stores the list, converts the response to a PreferArticleItem
 * and gives the view its prefer data and the pager.
 */
package com.galdador.oner.base;

import androidx.appcompat.app.AlertDialog;

import app.task2.ReflectiveTask;
import app.support.debug.log.Logger;

import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseRtn;
import com.galdador.oner.enums.ApiStatus;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.model.load.PreferArticleItem;
import com.galdador.oner.model.rtn.RtnPreferArticle;
import com.google.gson.Gson;
import com.util.common.AlertUtil;
import com.util.sys.SysPrefer;

public class PreferArticleApiListener
        implements ApiPostThread.ApiAsyncProgTaskListener
{
    public final PreferArticleTaskListener taskListener;

    public PreferArticleApiListener(PreferArticleTaskListener taskListener)
    {
        this.taskListener = taskListener;
    }

    /**
     * The progDialog, tag and iptParam arguments are not read, and the dialog is closed through
     * baseActivity.
     */
    @Override
    public void onApiAsyncTaskCompleted(
            final AlertDialog progDialog,
            final String tag,
            final String iptParam,
                  BaseRtn rtn
    )
    {
        /* 若有重複登入，先dismiss進度Dialog，在通知上層登入失敗 */
        if(Logger.getLoggedStatus(rtn, Logger.appendRtnLog(rtn, Logger.logRtn(rtn, " <<"), " <<"), " <<")
                    .equals(ApiStatus.Exceed_Login_Limit.getVal())
                || rtn.getStatus().equals(ApiStatus.UnLogin.getVal())
                || rtn.getStatus().equals(ApiStatus.AccountNotFound.getVal())) {
            // Within this branch the order is dialog, failure callback, auth error, and the view
            // receives the raw status and message.
            taskListener.baseActivity.dismissProgDialog();
            taskListener.view.onDwnDataFailed();
            taskListener.view.onLoginAuthErr(rtn.getStatus(), rtn.getMessage());
            return;
        }

        // 若串接 API 失敗
        if(!rtn.getStatus().equals(ApiStatus.Success.getVal())) {
            // Any other status that is not Success is a plain failure, so the server message is
            // shown as a toast and no login error is raised.
            taskListener.baseActivity.dismissProgDialog();
            taskListener.view.onDwnDataFailed();

            AlertUtil.showToastText(
                    taskListener.baseActivity.getContext(),
                    rtn.getMessage());
            return;
        }

        // The cast relies on ApiPostThread having parsed into RtnPreferArticle, the class
        // PreferArticleTaskListener passes in.
        RtnPreferArticle rtnPreferArticle = (RtnPreferArticle) rtn;
        SysPrefer.setMemberPoint(taskListener.baseActivity.getContext(),
                SysPrefer.getEncryptedAccount(taskListener.baseActivity.getContext()), rtnPreferArticle.getMember_point());

        // PreferArticleTaskListener reads the "FeaturedList" key for the next request's
        // lst_update_time.
        SysPrefer.setLstUpdateTime(taskListener.baseActivity.getContext(),
                SysPrefer.getEncryptedAccount(taskListener.baseActivity.getContext()),
                rtnPreferArticle.getSys_time(),
                "FeaturedList"
        );

        // The storage runs on its own thread and the view is updated without waiting for it. The
        // last argument is true only when offset is 0; for example, offset 0 gives true and offset
        // 20 gives false.
        new Thread(new ReflectiveTask<>(
                MethodName.setFeaturedList,
                taskListener.baseActivity.getContext(), taskListener.from, taskListener.isLatestWeek
                , rtnPreferArticle, taskListener.offset == 0))
                .start();

        Gson gson = new Gson();
        // A Gson round trip turns the response into a PreferArticleItem, with fields matched by
        // their JSON names.
        PreferArticleItem item = gson.fromJson(gson.toJson(rtnPreferArticle), PreferArticleItem.class);
        // The dialog is closed before the view gets the list.
        taskListener.baseActivity.dismissProgDialog();
        taskListener.view.onDwnDataComplete(item.getPrefer(), taskListener.articlePager);
    }
}
