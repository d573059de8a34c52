/*
 * Starts the order-date request once an auth string is ready. onTaskComplete builds a
 * ParamBuyHis_orderDate from the auth value, stored account data, the paging and sort options and
 * device details. It then posts the request on an ApiPostThread whose reply goes to
 * BuyHisApiCallback. The same instance is later reached from BuyHisApiCallback, BuyHisDateListener
 * and both runnables, which read its public fields for the activity, view, fragment, rent status
 * and cancel flag. A failed auth step does nothing.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import app.about.ArticlePagerFragment;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.base.intra.BaseParam;
import com.galdador.oner.enums.OrderStatus;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.from.BuyHisFragFrom;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamBuyHis_orderDate;
import com.galdador.oner.model.rtn.RtnBuyHis_orderDate;
import com.galdador.oner.view.BuyRentHisView;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class BuyHisListener2 implements TaskListener<String>
{
    public final BaseTaskActivity activity;
    /**
     * Paging offset, sent as decimal text; for example 20 is sent as "20".
     */
    public final int offset;
    public final RentStatus rentStatus;
    public final boolean descending;
    /**
     * Shared cancel flag, read as a Boolean before each new thread is started; true ends the chain
     * at that point.
     */
    public final CallByRef ref;
    public final Activity hostActivity;
    public final BuyRentHisView view;
    public final BuyHisFragFrom from;
    /**
     * Passed on unchanged to the ReflectiveTask.
     */
    public final Boolean flag;
    public final ArticlePagerFragment fragment;

    public BuyHisListener2(BaseTaskActivity activity, int offset, RentStatus rentStatus, boolean descending, CallByRef ref, Activity hostActivity,
                           BuyRentHisView view, BuyHisFragFrom from, Boolean flag, ArticlePagerFragment fragment)
    {
        this.activity = activity;
        this.offset = offset;
        this.rentStatus = rentStatus;
        this.descending = descending;
        this.ref = ref;
        this.hostActivity = hostActivity;
        this.view = view;
        this.from = from;
        this.flag = flag;
        this.fragment = fragment;
    }


    @Override public void onTaskComplete(String auth)
    {
        String authLog = "auth: " + auth;

        ParamBuyHis_orderDate date = new ParamBuyHis_orderDate();

        date.setAuth(auth);
        date.setAccount(SysPrefer.getAccount(activity.getContext()));
        date.setMember_token(SysPrefer.getMemberToken(activity.getContext()));

        date.setOffset(String.valueOf(offset));

        // Reads the update time stored for the encrypted account under the FeaturedList key.
        date.setLst_update_time(SysPrefer.getLstUpdateTime(activity.getContext(), SysPrefer.getEncryptedAccount(activity.getContext()), "FeaturedList"));

        date.setIs_rent(rentStatus.getVal());
        // descending set to true sends the value of OrderStatus.Desc, and false sends the value of
        // Asc.
        date.setIs_desc(descending ? OrderStatus.Desc.getVal() : OrderStatus.Asc.getVal());

        date.setLang(SettLang.getName(SysPrefer.getSettLang(activity.getContext())));
        date.setMobile_type(PageUtil.getEncodedDeviceName());
        date.setOs_ver(Build.VERSION.RELEASE);
        date.setApi_ver("1.0");
        date.setApp_ver(PageUtil.getVersionName(activity.getContext()));

        String requestLog = "http: " + date.getJSON();

        // Cancel check made before any network thread is started.
        if ( (Boolean) ref.get() )
            return;
        ApiPostThread<BaseParam, RtnBuyHis_orderDate> apiPostThread = new
                ApiPostThread<>(
                activity.getProgDialog(), hostActivity,
                Api.getProfileMd0201Url(activity.getContext()), RtnBuyHis_orderDate.class,
                new BuyHisApiCallback(this));
        // The thread returned by setParams is kept in slot 1 of the activity's array and started
        // from there.
        activity.apiPostThread[1] = apiPostThread.setParams(new BaseIptParam(date.getJSON()).getIptParam());
        activity.apiPostThread[1].start();
    }
    /**
     * A failed auth step ends the chain here without dismissing the dialog or notifying the view.
     */
    @Override public void onTaskFailed()
    {
    }
}
