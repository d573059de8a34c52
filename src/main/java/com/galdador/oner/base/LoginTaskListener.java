/*
 * Sends the login request once an earlier task has produced an auth string. onTaskComplete builds
 * a ParamLogin from that string and the stored credentials. It adds settings read from SysPrefer
 * and device details, then starts an ApiPostThread to the profile login URL, which parses the
 * reply as RtnLogin. LoginResultListener receives the reply and reads this object's owner, view,
 * tag, authType and password. If the earlier task fails, only the view is told.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import app.common.DeviceInfo;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.AuthType;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamLogin;
import com.galdador.oner.model.rtn.RtnLogin;
import com.galdador.oner.view.RegistView;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class LoginTaskListener implements TaskListener<String> {

    public final BaseTaskActivity owner;
    public final RegistView view;
    public final String tag;
    public final AuthType authType;
    public final String account;
    public final String password;
    public final Activity activity;

    public LoginTaskListener(BaseTaskActivity owner, RegistView view, String tag,
                             AuthType authType, String account, String password, Activity activity) {
        this.owner = owner;
        this.view = view;
        this.tag = tag;
        this.authType = authType;
        this.account = account;
        this.password = password;
        this.activity = activity;
    }

    @Override
    public void onTaskComplete(String result) {
        // The task's result becomes the auth field; the account and password are the ones given to
        // the constructor.
        final ParamLogin param = new ParamLogin();
        param.setAuth(result);
        param.setAuth_type(authType.getVal());
        param.setAccount(account);
        param.setPassword(password);
        param.setGid(authType.getGid());
        // The service id, push token, uuid, section order and language are read at send time, so
        // the request carries the current stored values.
        param.setService_id(SysPrefer.getServiceId(owner.getContext()));
        param.setPush_token(SysPrefer.getRegId(owner.getContext()));
        param.setPush_token_cn("");
        param.setUuid(DeviceInfo.getUuid(owner.getContext()));
        param.setSection_order(SysPrefer.getSectionOrder(owner.getContext()));
        // The stored language setting is turned into a name through SettLang.getName.
        param.setLang(SettLang.getName(SysPrefer.getSettLang(owner.getContext())));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(Build.VERSION.RELEASE);
        // The API version is fixed at "1.0"; the app version comes from PageUtil.
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName(owner.getContext()));

        final String jsonStr = "http: " + param.getJSON();

        // The thread shows the owner's progress dialog. The request body is the param's JSON
        // wrapped by BaseIptParam, and start() runs the request on a new thread.
        new ApiPostThread<>(owner.getProgDialog(), activity,
                Api.getProfileMd0101Url(owner.getContext()), RtnLogin.class,
                new LoginResultListener(this)).setParams(new BaseIptParam(param.getJSON()).getIptParam()).start();
    }

    @Override
    public void onTaskFailed() {
        // Unlike the result path, this calls no dismissProgDialog and receives no status.
        view.onLoginFailed(tag);
    }
}
