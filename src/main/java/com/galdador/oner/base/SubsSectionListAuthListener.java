/*
 * First step of loading a subscription list for a channel. Given an auth string, it builds the
 * list request with the account, member token, channel id, offset, the stored SubsSectionList
 * update time, language and device details. It posts the request to the list endpoint, and
 * SubsSectionListApiListener handles the reply. The shared cancelFlag is checked before posting,
 * and the request thread is kept in the activity's thread array. On failure, only the target's
 * download-failed callback runs.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import app.about.ArticlePagerFragment;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.from.SubsSectionListFrom;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamSubsSectionList;
import com.galdador.oner.model.rtn.RtnSubsSectionList;
import com.galdador.oner.view.HomeChannelListView;
import com.galdador.oner.view.SubsSectionListView;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class SubsSectionListAuthListener implements TaskListener<String> {
    public final BaseTaskActivity activity;
    /**
     * Either a SubsSectionListView or a HomeChannelListView; every dispatch casts to
     * HomeChannelListView when the target is not the former.
     */
    public final Object target;
    public final String channelId;
    public final int offset;
    /**
     * Shared with the API listener and ListCompleteRunnable. It is read through get() and cast to
     * Boolean, so it must hold a Boolean whenever it is read.
     */
    public final CallByRef cancelFlag;
    public final Activity ownerActivity;
    public final SubsSectionListFrom from;
    /**
     * Only forwarded, by the API listener, to the setSubsSectionList persistence task.
     */
    public final boolean refresh;
    public final ArticlePagerFragment fragment;

    public SubsSectionListAuthListener(BaseTaskActivity activity, Object target, String channelId, int offset, CallByRef cancelFlag, Activity ownerActivity, SubsSectionListFrom from, boolean refresh, ArticlePagerFragment fragment) {
        this.activity = activity;
        this.target = target;
        this.channelId = channelId;
        this.offset = offset;
        this.cancelFlag = cancelFlag;
        this.ownerActivity = ownerActivity;
        this.from = from;
        this.refresh = refresh;
        this.fragment = fragment;
    }

    @Override
    public void onTaskComplete(String auth) {
        String authLog = "auth: " + auth;

        ParamSubsSectionList info = new ParamSubsSectionList();
        info.setAuth(auth);
        info.setAccount(SysPrefer.getAccount(activity.getContext()));
        info.setMember_token(SysPrefer.getMemberToken(activity.getContext()));
        info.setChannel_id(channelId);
        // The offset goes to the server as a decimal string, so 20 becomes "20".
        info.setOffset(String.valueOf(offset));
        info.setLst_update_time(SysPrefer.getLstUpdateTime(activity.getContext(), SysPrefer.getEncryptedAccount(activity.getContext()), "SubsSectionList"));
        info.setLang(SettLang.getName(SysPrefer.getSettLang(activity.getContext())));
        info.setMobile_type(PageUtil.getEncodedDeviceName());
        info.setOs_ver(Build.VERSION.RELEASE);
        info.setApi_ver("1.0");
        info.setApp_ver(PageUtil.getVersionName(activity.getContext()));
        String httpLog = "http: " + info.getJSON();

        // Returning here starts no request, so no callback reaches the target.
        if ((Boolean) cancelFlag.get()) {
            return;
        }

        activity.apiPostThread[1] = new ApiPostThread<>(activity.getProgDialog(), ownerActivity, Api.getSubsMt0602Url(activity.getContext()), RtnSubsSectionList.class, new SubsSectionListApiListener(this))
                .setParams(new BaseIptParam(info.getJSON()).getIptParam());
        activity.apiPostThread[1].start();
    }

    @Override
    public void onTaskFailed() {
        if (target instanceof SubsSectionListView) {
            ((SubsSectionListView) target).onDwnDataFailed();
        } else {
            ((HomeChannelListView) target).onDwnDataFailed();
        }
    }
}
