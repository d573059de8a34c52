/*
 * Starts the subscription-section list request once an access token is obtained. It builds a
 * ParamSubsSectionList from the token, stored account data, language, device and app details, then
 * posts it on a new ApiPostThread with NoticeListApiListener handling the reply. That listener,
 * the save listener and the runnables read these fields directly, so together they hold the state
 * of one load.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import app.about.ArticlePagerFragment;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.from.NoticeFragFrom;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamSubsSectionList;
import com.galdador.oner.model.rtn.RtnSubsSectionList;
import com.galdador.oner.view.NoticeListView;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class NoticeListListener2 implements TaskListener<String> {

    protected final BaseTaskActivity taskActivity;
    protected final NoticeListView view;
    protected final String channelId;
    protected final int offset;
    /**
     * ref is checked for true before each new thread starts and before the view is updated. Each
     * check casts it to Boolean, so it must hold a Boolean.
     */
    protected final CallByRef ref;
    protected final Activity activity;
    protected final NoticeFragFrom from;
    /**
     * channelId, from and flag go to the setSubsSectionList save, and pager goes to the view's
     * completion callback.
     */
    protected final boolean flag;
    protected final ArticlePagerFragment pager;

    public NoticeListListener2(BaseTaskActivity taskActivity,
                               NoticeListView view,
                               String channelId,
                               int offset,
                               CallByRef ref,
                               Activity activity,
                               NoticeFragFrom from,
                               boolean flag,
                               ArticlePagerFragment pager) {
        this.taskActivity = taskActivity;
        this.view = view;
        this.channelId = channelId;
        this.offset = offset;
        this.ref = ref;
        this.activity = activity;
        this.from = from;
        this.flag = flag;
        this.pager = pager;
    }

    @Override
    public void onTaskComplete(String accessToken) {
        ParamSubsSectionList param = new ParamSubsSectionList();
        param.setAuth(accessToken);
        param.setAccount(SysPrefer.getAccount(taskActivity.getContext()));
        param.setMember_token(SysPrefer.getMemberToken(taskActivity.getContext()));
        param.setChannel_id(channelId);
        param.setOffset(String.valueOf(offset));
        // The last update time is read under the same encrypted account and SubsSectionList key
        // that NoticeListApiListener writes after a successful reply.
        param.setLst_update_time(SysPrefer.getLstUpdateTime(taskActivity.getContext(),
                SysPrefer.getEncryptedAccount(taskActivity.getContext()),
                "SubsSectionList"));
        param.setLang(SettLang.getName(SysPrefer.getSettLang(taskActivity.getContext())));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(Build.VERSION.RELEASE);
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName(taskActivity.getContext()));

        // Returning here skips the request, and the param built above is discarded.
        if ((Boolean) ref.get()) {
            return;
        }

        // The request thread occupies slot 1 of the activity's apiPostThread array.
        taskActivity.apiPostThread[1] = new ApiPostThread<>(taskActivity.getProgDialog(),
                activity,
                Api.getSubsMt0602Url(taskActivity.getContext()),
                RtnSubsSectionList.class,
                new NoticeListApiListener(this)
        ).setParams(new BaseIptParam(param.getJSON()).getIptParam());
        taskActivity.apiPostThread[1].start();
    }

    @Override
    public void onTaskFailed() {
        // A token failure only notifies the view; no dialog is dismissed here.
        view.onDwnDataFailed();
    }

}
