/*
 * Starts a collect restore once an auth string arrives. onTaskComplete fills a ParamCollectRestore
 * with the account, token, language and device data. It then posts the request on an ApiPostThread
 * to the collect restore URL, and CollectRestoreApiListener handles the reply. The listeners
 * further down the chain read this task's fields. If the auth step fails, the view gets a restore
 * failure and no request is sent.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.from.CollectFragFrom;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamCollectRestore;
import com.galdador.oner.model.rtn.RtnCollectRestore;
import com.galdador.oner.view.CollectView;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class CollectRestoreTask implements TaskListener<String> {

    public final BaseTaskActivity activity;
    public final CollectView view;
    public final Activity hostActivity;
    public final CollectFragFrom from;

    public CollectRestoreTask(BaseTaskActivity activity,
                              CollectView view,
                              Activity hostActivity,
                              CollectFragFrom from) {
        this.activity = activity;
        this.view = view;
        this.hostActivity = hostActivity;
        this.from = from;
    }

    @Override
    public void onTaskComplete(String auth) {

        String authLog = "auth: " + auth;
        // Every value is read from preferences or the device at call time, so it reflects the
        // account and language current when the auth string arrives.
        ParamCollectRestore param = new ParamCollectRestore();
        param.setAuth(auth);
        param.setAccount(SysPrefer.getAccount(activity.getContext()));
        param.setMember_token(SysPrefer.getMemberToken(activity.getContext()));
        param.setLang(SettLang.getName(SysPrefer.getSettLang(activity.getContext())));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(Build.VERSION.RELEASE);
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName(activity.getContext()));
        String httpLog = "http: " + param.getJSON();

        // The progress dialog goes to the thread. This task has no cancel check and does not keep
        // the thread on the activity, unlike HomeSectionTask and RewardHisTask.
        ApiPostThread<?, RtnCollectRestore> apiPostThread = new ApiPostThread<>(activity.getProgDialog(),
                hostActivity,
                Api.getCollectMt0502Url(activity.getContext()),
                RtnCollectRestore.class,
                new CollectRestoreApiListener(this)).setParams(new BaseIptParam(param.getJSON()).getIptParam());
        apiPostThread.start();
    }

    @Override
    public void onTaskFailed() {
        // Reached when the earlier step failed, so the view is told with a fixed message and
        // nothing is sent.
        view.onExeRestoreFaild("exeRestore getSystime err");
    }
}
