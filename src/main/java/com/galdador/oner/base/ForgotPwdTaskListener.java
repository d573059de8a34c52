/*
 * Once the auth task yields a token, this builds the forgot-password request from the account
 * given at construction plus language, device, OS and app details. It posts the request on an
 * ApiPostThread whose reply goes to ForgotApiListener. The listener keeps the owner, activity and
 * view so the API listener can reach them through its parent reference. A failed auth task does
 * nothing.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamForgot;
import com.galdador.oner.model.rtn.RtnForgot;
import com.galdador.oner.view.ForgotView;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

/**
 * 忘記密碼事件監聽
 */
public class ForgotPwdTaskListener implements TaskListener<String>
{
    public final Activity activity;
    public final ForgotView view;

    public final String account;

    public final BaseTaskActivity owner;

    public ForgotPwdTaskListener(BaseTaskActivity _owner, String _account,
                                 Activity _activity, ForgotView _view)
    {
        owner     = _owner;
        account = 	  _account;
        activity  = _activity;
        view      =     _view;
    }
    @Override
    public void onTaskComplete(String result)
    {
        // The token from the finished task becomes the request's auth field; the language is the
        // saved setting mapped to its name, and the device, OS and app fields are read at call
        // time.
        ParamForgot ppam = new ParamForgot();
        ppam.setAuth(result);
        ppam.setAccount(this.account);
        ppam.setLang(SettLang.getName(SysPrefer.getSettLang(owner.getContext())));
        ppam.setMobile_type(PageUtil.getEncodedDeviceName());
        ppam.setOs_ver(Build.VERSION.RELEASE);
        ppam.setApi_ver("1.0");
        ppam.setApp_ver(PageUtil.getVersionName(owner.getContext()));
        String request = "http: "+ppam.getJSON();
        // The owner's progress dialog and the activity go to the thread together with RtnForgot as
        // the reply class, and ForgotApiListener receives the outcome; setParams wraps the request
        // JSON in BaseIptParam before start.
        ApiPostThread apiPostThread =new ApiPostThread(owner.getProgDialog(), activity, Api.getProfileMd0104Url(owner.getContext()), RtnForgot.class,new ForgotApiListener(this));
        apiPostThread.setParams(new BaseIptParam(ppam.getJSON()).getIptParam()).start();
    }
    @Override
    public void onTaskFailed()
    {

    }
}
