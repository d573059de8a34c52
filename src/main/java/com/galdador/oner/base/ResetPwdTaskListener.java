/*
 * Sends the password reset request after an auth task supplies its token. The request combines the
 * account, reset authorization code and new password given at construction with language, device,
 * OS and app details. It is posted on an ApiPostThread, and ResetPwdApiListener handles the reply,
 * using newPwd and the view from this object. A failed auth task does nothing.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamResetPwd;
import com.galdador.oner.model.rtn.RtnResetPwd;
import com.galdador.oner.view.ResetPwdView;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class ResetPwdTaskListener  implements TaskListener<String>
{
    public final BaseTaskActivity owner;
    public final Activity activity;
    public final ResetPwdView view;

    public final String account;
    public final String authCode;
    public final String newPwd;

    public ResetPwdTaskListener(BaseTaskActivity _owner, String _account,
                                String _authCode, String _newPwd,
                                Activity _activity, ResetPwdView _view)
    {
        owner    = _owner;
        account =   _account;
        authCode =  _authCode;
        newPwd  =    _newPwd;
        activity = _activity;
        view     = _view;
    }
    @Override
    public void onTaskComplete(String result)
    {
        // The token from the finished task becomes the request's auth field, while the language,
        // device and app fields are read fresh on each call.
        ParamResetPwd ppam = new ParamResetPwd();
        ppam.setAuth(result);
        ppam.setAccount(account);
        ppam.setReset_auth_code(authCode);
        ppam.setNew_pwd(newPwd);
        ppam.setLang(SettLang.getName(SysPrefer.getSettLang(owner.getContext())));
        ppam.setMobile_type(PageUtil.getEncodedDeviceName());
        ppam.setOs_ver(Build.VERSION.RELEASE);
        ppam.setApi_ver("1.0");
        ppam.setApp_ver(PageUtil.getVersionName(owner.getContext()));
        String request = "http: "+ppam.getJSON();
        // The owner's progress dialog and the activity go to the thread with RtnResetPwd as the
        // reply type; ResetPwdApiListener dismisses the dialog once the reply arrives.
        ApiPostThread apiPostThread = new ApiPostThread(owner.getProgDialog(), activity, Api.getProfileMd0105Url(owner.getContext()), RtnResetPwd.class,new ResetPwdApiListener(this));
        apiPostThread.setParams( new BaseIptParam(ppam.getJSON()).getIptParam()).start();
    }

    @Override
    public void onTaskFailed()
    {

    }
}
