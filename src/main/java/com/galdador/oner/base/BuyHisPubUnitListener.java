/*
 * Builds and sends the pub-unit history request once an auth string arrives. The
 * ParamBuyHis_pubUnit is filled from stored account data, device details, the paging offset and
 * the rent status. It is then posted by an ApiPostThread whose reply goes to PubUnitApiListener.
 * Unlike the order-date request, it sends no sort direction. The public fields are read back by
 * PubUnitApiListener and the runnables after it.
 */
package com.galdador.oner.base;

import android.app.Activity;

import app.about.ArticlePagerFragment;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.from.BuyHisFragFrom;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamBuyHis_pubUnit;
import com.galdador.oner.model.rtn.RtnBuyHis_pubUnit;
import com.galdador.oner.view.BuyHisView;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class BuyHisPubUnitListener implements TaskListener<String> {
    public final BaseTaskActivity activity;
    public final BuyHisView view;
    public final int offset;
    public final RentStatus rentStatus;
    /**
     * get() must return a non-null Boolean, since each check unboxes it. Once it is true, later
     * steps stop before touching the view.
     */
    public final CallByRef cancelRef;
    public final Activity hostActivity;
    public final BuyHisFragFrom fragFrom;
    public final Boolean refreshFlag;
    public final ArticlePagerFragment fragment;

    public BuyHisPubUnitListener(BaseTaskActivity activity, BuyHisView view, int offset, RentStatus rentStatus, CallByRef cancelRef, Activity hostActivity, BuyHisFragFrom fragFrom, Boolean refreshFlag, ArticlePagerFragment fragment) {
        this.activity = activity;
        this.view = view;
        this.offset = offset;
        this.rentStatus = rentStatus;
        this.cancelRef = cancelRef;
        this.hostActivity = hostActivity;
        this.fragFrom = fragFrom;
        this.refreshFlag = refreshFlag;
        this.fragment = fragment;
    }

    @Override
    public void onTaskComplete(String strAuth) {
        String authStr = "auth: " + strAuth;
        ParamBuyHis_pubUnit param = new ParamBuyHis_pubUnit();
        param.setAuth(strAuth);
        param.setAccount(SysPrefer.getAccount(activity.getContext()));
        param.setMember_token(SysPrefer.getMemberToken(activity.getContext()));
        // Sent as a decimal string, so an offset of 40 becomes "40".
        param.setOffset(String.valueOf(offset));
        // The last-update time is read per encrypted account under "BuyHisPubUnit", the same key
        // PubUnitApiListener writes the server's sys_time to on success.
        param.setLst_update_time(SysPrefer.getLstUpdateTime(activity.getContext(), SysPrefer.getEncryptedAccount(activity.getContext()), "BuyHisPubUnit"));
        // The same enum value is later passed to the storage task by PubUnitApiListener.
        param.setIs_rent(rentStatus.getVal());
        param.setLang(SettLang.getName(SysPrefer.getSettLang(activity.getContext())));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(android.os.Build.VERSION.RELEASE);
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName(activity.getContext()));
        String httpStr = "http: " + param.getJSON();

        // Stop if the request was cancelled in the meantime
        if ((Boolean) cancelRef.get()) return;
        /* Make a POST request and pass params */
        activity.apiPostThread[1] = new ApiPostThread<>(activity.getProgDialog(), hostActivity,
                Api.getProfileMd0202Url(activity.getContext()),
                RtnBuyHis_pubUnit.class, new PubUnitApiListener(this))
                .setParams(new BaseIptParam(param.getJSON()).getIptParam());
        // Uses the same slot 1 as the order-date request, so whichever request starts last
        // replaces the reference held there.
        activity.apiPostThread[1].start();
    }

    @Override
    public void onTaskFailed() {
        // When auth fails, no POST is made, and the view hears of the failure through its pub-unit
        // callback.
        view.onDwnDataFailed_pubUnit();
    }
}
