/*
 * Sends the RewardHis request once an auth string arrives. onTaskComplete fills a ParamRewardHis
 * with the paging offset, the update time stored under the Reward key, and account, language and
 * device data. If the cancel flag is clear, it starts an ApiPostThread to Api.getProfileMd0402Url
 * and keeps it in the activity's apiPostThread slot 1. RewardHisApiListener handles the reply.
 * That listener and the runnables after it read this task's fields.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.from.RewardFragFrom;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamRewardHis;
import com.galdador.oner.model.rtn.RtnRewardHis;
import com.galdador.oner.view.RewardView;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class RewardHisTask implements TaskListener<String> {

    public final BaseTaskActivity activity;
    public final RewardView view;
    public final int offset;

    /**
     * Cancel flag shared with the caller and read as a Boolean before the request, before the save
     * and before the view update.
     */
    public final CallByRef isCancelled;
    public final Activity hostActivity;
    public final RewardFragFrom from;
    /**
     * Passed on to the save step through ReflectiveTask.
     */
    public final boolean refresh;

    public RewardHisTask(BaseTaskActivity activity,
                         RewardView view,
                         int offset,
                         CallByRef isCancelled,
                         Activity hostActivity,
                         RewardFragFrom from,
                         boolean refresh) {
        this.activity = activity;
        this.view = view;
        this.offset = offset;
        this.isCancelled = isCancelled;
        this.hostActivity = hostActivity;
        this.from = from;
        this.refresh = refresh;
    }

    @Override
    public void onTaskComplete(String auth) {

        String authLog = "auth: " + auth;
        ParamRewardHis param = new ParamRewardHis();
        param.setAuth(auth);
        param.setAccount(SysPrefer.getAccount(activity.getContext()));
        param.setMember_token(SysPrefer.getMemberToken(activity.getContext()));
        // Sent as a decimal string, so an offset of 0 becomes "0".
        param.setOffset(String.valueOf(offset));
        param.setLst_update_time(SysPrefer.getLstUpdateTime(activity.getContext(),
                SysPrefer.getEncryptedAccount(activity.getContext()), "Reward"));
        param.setLang(SettLang.getName(SysPrefer.getSettLang(activity.getContext())));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(Build.VERSION.RELEASE);
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName(activity.getContext()));
        String httpLog = "http: " + param.getJSON();

        // Checked after the params are built but before any thread starts, so a cancel set earlier
        // sends nothing.
        if ((Boolean) isCancelled.get()) {
            return;
        }

        // Slot 1 holds this request thread; RewardHisApiListener puts the save thread in slot 2.
        activity.apiPostThread[1] = new ApiPostThread<>(activity.getProgDialog(),
                hostActivity,
                Api.getProfileMd0402Url(activity.getContext()),
                RtnRewardHis.class,
                new RewardHisApiListener(this)).setParams(new BaseIptParam(param.getJSON()).getIptParam());
        activity.apiPostThread[1].start();
    }

    @Override
    public void onTaskFailed() {
        // The auth step failed, so only the view is told and no request is made.
        view.onDwnDataFailed();
    }
}
