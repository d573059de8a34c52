/*
 * Starts the consumption-record request once an access token arrives. It fills a ParamRecConsume
 * from the token, stored account values, language, device and app details, then posts it on an
 * ApiPostThread whose reply goes to TopupRecApiListener. That listener reads taskActivity, view,
 * offset, ref and from directly from this object.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.from.TopupRecFragFrom;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamRecConsume;
import com.galdador.oner.model.rtn.RtnRecConsume;
import com.galdador.oner.view.TopupRecView;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class TopupRecListener2 implements TaskListener<String> {

    protected final BaseTaskActivity taskActivity;
    protected final TopupRecView view;
    /**
     * offset is sent as a string. In TopupRecApiListener, only offset 0 sets the save's final flag
     * to true.
     */
    protected final int offset;
    protected final CallByRef ref;
    protected final Activity activity;
    protected final TopupRecFragFrom from;

    public TopupRecListener2(BaseTaskActivity taskActivity,
                             TopupRecView view,
                             int offset,
                             CallByRef ref,
                             Activity activity,
                             TopupRecFragFrom from) {
        this.taskActivity = taskActivity;
        this.view = view;
        this.offset = offset;
        this.ref = ref;
        this.activity = activity;
        this.from = from;
    }

    @Override
    public void onTaskComplete(String accessToken) {
        ParamRecConsume param = new ParamRecConsume();
        param.setAuth(accessToken);
        param.setAccount(SysPrefer.getAccount(taskActivity.getContext()));
        param.setMember_token(SysPrefer.getMemberToken(taskActivity.getContext()));
        param.setOffset(String.valueOf(offset));
        // The last update time is looked up under the RecTopup key for the encrypted account.
        param.setLst_update_time(SysPrefer.getLstUpdateTime(taskActivity.getContext(),
                SysPrefer.getEncryptedAccount(taskActivity.getContext()),
                "RecTopup"));
        param.setLang(SettLang.getName(SysPrefer.getSettLang(taskActivity.getContext())));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(Build.VERSION.RELEASE);
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName(taskActivity.getContext()));

        // A true ref returns before any thread starts, so neither the request nor any view
        // callback runs.
        if ((Boolean) ref.get()) {
            return;
        }

        // The request thread takes slot 1 of apiPostThread; the later save takes slot 2.
        taskActivity.apiPostThread[1] = new ApiPostThread<>(taskActivity.getProgDialog(),
                activity,
                Api.getProfileMd0302Url(taskActivity.getContext()),
                RtnRecConsume.class,
                new TopupRecApiListener(this)
        ).setParams(new BaseIptParam(param.getJSON()).getIptParam());
        taskActivity.apiPostThread[1].start();
    }

    @Override
    public void onTaskFailed() {
        // A token failure is reported to the view only.
        view.onDwnDataFailed_consume();
    }

}
