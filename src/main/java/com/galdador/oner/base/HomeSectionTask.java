/*
 * Sends the request for one home section's list once an auth string arrives. onTaskComplete fills
 * a ParamHomeSectionList with the section id, the paging offset, the last update time, and
 * account, language and device data. If the shared cancel flag is still clear, it starts an
 * ApiPostThread to the home section URL and keeps it in the activity's apiPostThread slot 1.
 * HomeSectionApiListener reads this task's fields to handle the reply and puts the save thread in
 * slot 2.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import app.about.ArticlePagerFragment;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.from.HomeSectionListFrom;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamHomeSectionList;
import com.galdador.oner.model.rtn.RtnHomeSectionList;
import com.galdador.oner.view.HomeSectionListView;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class HomeSectionTask implements TaskListener<String> {

    public final BaseTaskActivity activity;
    public final HomeSectionListView view;
    public final String sectionId;
    public final int offset;
    /**
     * Cancel flag shared with the caller and read as a Boolean before the request thread and
     * before the save thread start.
     */
    public final CallByRef isCancelled;
    public final Activity hostActivity;
    public final HomeSectionListFrom from;
    /**
     * Sent on to the save step through ReflectiveTask, together with the section id.
     */
    public final boolean refresh;
    public final ArticlePagerFragment fragment;

    public HomeSectionTask(BaseTaskActivity activity,
                           HomeSectionListView view,
                           String sectionId,
                           int offset,
                           CallByRef isCancelled,
                           Activity hostActivity,
                           HomeSectionListFrom from,
                           boolean refresh,
                           ArticlePagerFragment fragment) {
        this.activity = activity;
        this.view = view;
        this.sectionId = sectionId;
        this.offset = offset;
        this.isCancelled = isCancelled;
        this.hostActivity = hostActivity;
        this.from = from;
        this.refresh = refresh;
        this.fragment = fragment;
    }

    @Override
    public void onTaskComplete(String auth) {

        String authLog = "auth: " + auth;
        ParamHomeSectionList param = new ParamHomeSectionList();
        param.setAuth(auth);
        param.setAccount(SysPrefer.getAccount(activity.getContext()));
        param.setMember_token(SysPrefer.getMemberToken(activity.getContext()));
        param.setSection_id(sectionId);
        // The offset is sent as a decimal string, so 20 becomes "20".
        param.setOffset(String.valueOf(offset));
        // Reads the time that a previous successful reply stored under the HomeSectionList key for
        // this encrypted account.
        param.setLst_update_time(SysPrefer.getLstUpdateTime(activity.getContext(),
                SysPrefer.getEncryptedAccount(activity.getContext()), "HomeSectionList"));
        param.setLang(SettLang.getName(SysPrefer.getSettLang(activity.getContext())));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(Build.VERSION.RELEASE);
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName(activity.getContext()));
        String httpLog = "http: " + param.getJSON();

        // Checked after the params are built but before any thread starts, so a cancel set earlier
        // sends nothing and leaves slot 1 as it was.
        if ((Boolean) isCancelled.get()) {
            return;
        }

        activity.apiPostThread[1] = new ApiPostThread<>(activity.getProgDialog(),
                hostActivity,
                Api.getHomeMt0103Url(activity.getContext()),
                RtnHomeSectionList.class,
                new HomeSectionApiListener(this)).setParams(new BaseIptParam(param.getJSON()).getIptParam());
        activity.apiPostThread[1].start();
    }

    @Override
    public void onTaskFailed() {
        // The auth step failed, so only the view is told and no request is made.
        view.onDwnDataFailed();
    }
}
