/*
 * Builds and sends the purchase-history unit list request once an auth string is available.
 * onTaskComplete fills a ParamBuyHis_pubUnit_list from the auth string, stored account data,
 * paging offset, publication id, rent status and device details. Unless cancelled, it then posts
 * the request on an ApiPostThread kept in slot 1 of the activity's apiPostThread array, with
 * BuyHisPubListApiListener handling the reply. That listener and BuyHisPubListSaveListener read
 * these fields later, so this object carries the whole request context. A failed auth task only
 * tells the view the download failed.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import app.about.ArticlePagerFragment;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.from.BuyHisPubListFragFrom;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamBuyHis_pubUnit_list;
import com.galdador.oner.model.rtn.RtnBuyHis_pubUnit_list;
import com.galdador.oner.view.BuyHisPubListView;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class BuyHisPubListAuthListener implements TaskListener<String> {

    public final BaseTaskActivity baseActivity;
    public final BuyHisPubListView view;
    public final int offset;
    public final String pubId;
    public final RentStatus rentStatus;
    public final BuyHisPubListFragFrom fragFrom;
    /**
     * Shared cancel flag. Its value is read as a Boolean before the request is posted and again
     * before the save thread starts.
     */
    public final CallByRef cancelled;
    public final Activity activity;
    /**
     * Boxed Boolean, passed to the save task unchanged.
     */
    public final Boolean flag;
    public final ArticlePagerFragment pagerFragment;

    public BuyHisPubListAuthListener(BaseTaskActivity baseActivity, BuyHisPubListView view, int offset, String pubId, RentStatus rentStatus, CallByRef cancelled, Activity activity, BuyHisPubListFragFrom fragFrom, Boolean flag, ArticlePagerFragment pagerFragment) {
        this.baseActivity = baseActivity;
        this.view = view;
        this.offset = offset;
        this.pubId = pubId;
        this.rentStatus = rentStatus;
        this.cancelled = cancelled;
        this.activity = activity;
        this.fragFrom = fragFrom;
        this.flag = flag;
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void onTaskComplete(String lstAuth) {
        String log = "auth: " + lstAuth;
        ParamBuyHis_pubUnit_list param = new ParamBuyHis_pubUnit_list();
        param.setAuth(lstAuth);
        param.setAccount(SysPrefer.getAccount(baseActivity.getContext()));
        param.setMember_token(SysPrefer.getMemberToken(baseActivity.getContext()));
        // Sent as text, so an offset of 20 becomes "20".
        param.setOffset(String.valueOf(offset));
        // This is the last server time that BuyHisPubListApiListener saved under the same
        // "BuyHisPubUnitList" key for the encrypted account, and it is sent back with each
        // request.
        param.setLst_update_time(SysPrefer.getLstUpdateTime(baseActivity.getContext(), SysPrefer.getEncryptedAccount(baseActivity.getContext()), "BuyHisPubUnitList"));
        param.setPub_id(pubId);
        param.setIs_rent(rentStatus.getVal());
        param.setLang(SettLang.getName(SysPrefer.getSettLang(baseActivity.getContext())));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(Build.VERSION.RELEASE);
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName(baseActivity.getContext()));
        String json = "http: " + param.getJSON();
        // A cancel seen here means no thread is created and no API callback follows.
        if ((Boolean) cancelled.get()) {
            return;
        }
        baseActivity.apiPostThread[1] = new ApiPostThread<>(baseActivity.getProgDialog(), activity, Api.getProfileMd0203Url(baseActivity.getContext()), RtnBuyHis_pubUnit_list.class, new BuyHisPubListApiListener(BuyHisPubListAuthListener.this)).setParams(new BaseIptParam(param.getJSON()).getIptParam());
        baseActivity.apiPostThread[1].start();
    }

    @Override
    public void onTaskFailed() {
        // Only the view is told; the progress dialog is not touched here.
        view.onDwnDataFailed();
    }
}
