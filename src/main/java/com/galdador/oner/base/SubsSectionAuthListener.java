/*
 * Receives an auth string from a preceding task and builds the subscription-section request from
 * it. The request also carries the stored account, member token, language, encoded device name, OS
 * release and app version. It is posted on an ApiPostThread whose result goes to
 * SubsSectionApiListener. On failure, the view only gets its download-failed callback.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import app.about.ArticlePagerFragment;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.from.SubsSectionFragFrom;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamSubsSection;
import com.galdador.oner.model.rtn.RtnSubsSection;
import com.galdador.oner.view.SubsView;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class SubsSectionAuthListener implements TaskListener<String> {
    public final BaseTaskActivity activity;
    public final SubsView view;
    public final Activity ownerActivity;
    public final SubsSectionFragFrom from;
    public final int index;
    public final ArticlePagerFragment fragment;

    /**
     * The index is passed through to SubsSectionApiListener, where an index of 0 makes the last
     * argument of the persistence task true.
     */
    public SubsSectionAuthListener(BaseTaskActivity activity, SubsView view, Activity ownerActivity, SubsSectionFragFrom from, int index, ArticlePagerFragment fragment) {
        this.activity = activity;
        this.view = view;
        this.ownerActivity = ownerActivity;
        this.from = from;
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onTaskComplete(String auth) {
        String authLog = "auth: " + auth;

        ParamSubsSection param = new ParamSubsSection();
        param.setAuth(auth);
        param.setAccount(SysPrefer.getAccount(activity.getContext()));
        param.setMember_token(SysPrefer.getMemberToken(activity.getContext()));
        param.setLang(SettLang.getName(SysPrefer.getSettLang(activity.getContext())));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(Build.VERSION.RELEASE);
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName(activity.getContext()));
        String httpLog = "http: " + param.getJSON();

        // The activity's progress dialog and ownerActivity are handed to the thread. The param
        // JSON is wrapped by BaseIptParam before it is set as the request parameters.
        new ApiPostThread<>(activity.getProgDialog(), ownerActivity, Api.getSubsMt0601Url(activity.getContext()), RtnSubsSection.class, new SubsSectionApiListener(this))
                .setParams(new BaseIptParam(param.getJSON()).getIptParam()).start();
    }

    @Override
    public void onTaskFailed() {
        view.onDwnDataFailed();
    }
}
