/*
 * Builds and sends the registration request once an auth task returns its token. It combines the
 * account, password and name given at construction with gender and birth year from saved
 * preferences, a device UUID, and language, device, OS and app details. The request runs on an
 * ApiPostThread, and RegistApiListener handles the reply, reading the account, password and view
 * from this object. A failed auth task does nothing.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import app.device.id.DeviceIdUtil;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamRegist;
import com.galdador.oner.model.rtn.RtnRegist;
import com.galdador.oner.view.RegistView;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class RegistTaskListener implements TaskListener<String>
{
    public final Activity activity;
    public final RegistView view;

    public final String account;
    public final String password;
    public final String name;

    public final BaseTaskActivity owner;

    public RegistTaskListener(BaseTaskActivity _owner, String _account,
                              String _password, String _name,
                              Activity _activity, RegistView _view)
    {
        owner    = _owner;
        account =   _account;
        password = _password;
        name    =     _name;
        activity = _activity;
        view    =    _view;
    }
    @Override
    public void onTaskComplete(String result)
    {
        ParamRegist ppam = new ParamRegist();
        ppam.setAuth(result);
        ppam.setAccount(account);
        ppam.setPassword(password);
        ppam.setName(this.name);
        // Gender and birth year are not constructor arguments; they are whatever the preferences
        // hold at the moment the token arrives.
        ppam.setGender(SysPrefer.getGender(owner.getContext()));
        ppam.setBirth_year(SysPrefer.getBirthYear(owner.getContext()));
        ppam.setUuid(DeviceIdUtil.getUuid(owner.getContext()));
        ppam.setLang(SettLang.getName(SysPrefer.getSettLang(owner.getContext())));
        ppam.setMobile_type(PageUtil.getEncodedDeviceName());
        ppam.setOs_ver(Build.VERSION.RELEASE);
        ppam.setApi_ver("1.0");
        ppam.setApp_ver(PageUtil.getVersionName(owner.getContext()));
        String request = "http: "+ppam.getJSON();
        // RtnRegist tells the thread which reply type to build; the thread starts right after
        // BaseIptParam wraps the request JSON.
        ApiPostThread apiPostThread = new ApiPostThread(owner.getProgDialog(), activity,Api.getProfileMd0103Url(owner.getContext()), RtnRegist.class,new RegistApiListener(this));
        apiPostThread.setParams(new BaseIptParam(ppam.getJSON()).getIptParam()).start();
    }

    @Override
    public void onTaskFailed()
    {

    }
}
