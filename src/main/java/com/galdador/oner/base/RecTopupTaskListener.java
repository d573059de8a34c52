/*
 * Second stage of fetching top-up records. With the auth string from the preceding task, it builds
 * a request from the stored account, member token, paging offset and last update time. It then
 * posts the request on an ApiPostThread kept in slot 1 of the owner's array. RecTopupApiListener
 * reads this object's owner, view, offset, from and cancelFlag through its parent field. The
 * cancel flag is a shared reference, so a caller that sets it stops the request here and also the
 * later steps in the API listener.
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
import com.galdador.oner.model.param.ParamRecTopup;
import com.galdador.oner.model.rtn.RtnRecTopup;
import com.galdador.oner.view.TopupRecView;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class RecTopupTaskListener implements TaskListener<String>
{
    public final BaseTaskActivity owner;
    public final TopupRecView view;
    /**
     * Paging offset, sent as a string; the API listener turns offset 0 into true and any other
     * value into false for the save task.
     */
    public final int offset;
    /**
     * Shared mutable flag, read before the request starts and at two points in the API listener;
     * once it is true, those steps are skipped.
     */
    public final CallByRef<Boolean> cancelFlag;
    public final Activity activity;
    public final TopupRecFragFrom from;

    public RecTopupTaskListener(BaseTaskActivity _owner, TopupRecView _view,
                                int _offset, CallByRef<Boolean> _cancelFlag,
                                Activity _activity, TopupRecFragFrom _from)
    {
        owner      = _owner;
        view       =  _view;
        offset     = _offset;
        cancelFlag = _cancelFlag;
        activity   = _activity;
        from       = _from;
    }
    @Override
    public void onTaskComplete(String result)
    {
        ParamRecTopup ppam = new ParamRecTopup();
        ppam.setAuth(result);
        ppam.setAccount(SysPrefer.getAccount(owner.getContext()));
        ppam.setMember_token(SysPrefer.getMemberToken(owner.getContext()));
        ppam.setOffset( String.valueOf( offset ) );
        // The last update time is looked up per encrypted account under the key RecTopup, so each
        // account keeps its own timestamp.
        ppam.setLst_update_time(SysPrefer.getLstUpdateTime(owner.getContext(), SysPrefer.getEncryptedAccount(owner.getContext()), "RecTopup"));
        ppam.setLang(SettLang.getName(SysPrefer.getSettLang(owner.getContext())));
        ppam.setMobile_type(PageUtil.getEncodedDeviceName());
        ppam.setOs_ver(Build.VERSION.RELEASE);
        ppam.setApi_ver("1.0");
        ppam.setApp_ver(PageUtil.getVersionName(owner.getContext()));
        String request = "http: "+ppam.getJSON();
        // Checked after the parameters are built but before the thread is created, so a
        // cancellation during preparation sends nothing.
        if(cancelFlag.get()) return;
        // The thread is stored in slot 1 of the owner's array before start; its reply is parsed as
        // RtnRecTopup and delivered to RecTopupApiListener.
        owner.apiPostThread[1] =new ApiPostThread(owner.getProgDialog(), activity, Api.getProfileMd0301Url(owner.getContext()), RtnRecTopup.class, new RecTopupApiListener(this)).setParams(new BaseIptParam(ppam.getJSON()).getIptParam());
        owner.apiPostThread[1].start();
    }

    @Override
    public void onTaskFailed()
    {
        // An auth failure is reported through the same view callback the API listener uses for
        // failed downloads.
        view.onDwnDataFailed_topup();
    }
}
