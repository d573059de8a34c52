/*
 * Builds and posts the home promotion list request once an auth string is available.
 * onTaskComplete fills ParamHomePromoList from the auth string, the stored account, member token
 * and language, the promotion id and device details. It then starts an ApiPostThread in slot 1 of
 * the activity's apiPostThread array, with HomePromoApiListener handling the reply. Its fields are
 * the request context that listener and the save runnables read later.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import app.about.ArticlePagerFragment;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.from.HomePromoListFrom;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamHomePromoList;
import com.galdador.oner.model.rtn.RtnHomePromoList;
import com.galdador.oner.view.HomePromoListView;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class HomePromoAuthListener implements TaskListener<String> {

    public final BaseTaskActivity baseActivity;
    public final HomePromoListView view;
    public final String promoId;
    public final Activity activity;
    public final HomePromoListFrom fragFrom;
    /**
     * Primitive here; boxed when passed to the save task.
     */
    public final boolean flag;
    public final ArticlePagerFragment pagerFragment;

    public HomePromoAuthListener(BaseTaskActivity baseActivity, HomePromoListView view, String promoId, Activity activity, HomePromoListFrom fragFrom, boolean flag, ArticlePagerFragment pagerFragment) {
        this.baseActivity = baseActivity;
        this.view = view;
        this.promoId = promoId;
        this.activity = activity;
        this.fragFrom = fragFrom;
        this.flag = flag;
        this.pagerFragment = pagerFragment;
    }

    @Override
    public void onTaskComplete(String lstAuth) {
        ParamHomePromoList param = new ParamHomePromoList();
        param.setAuth(lstAuth);
        param.setAccount(SysPrefer.getAccount(baseActivity.getContext()));
        param.setMember_token(SysPrefer.getMemberToken(baseActivity.getContext()));
        param.setPromo_id(promoId);
        param.setLang(SettLang.getName(SysPrefer.getSettLang(baseActivity.getContext())));
        param.setMobile_type(PageUtil.getEncodedDeviceName());
        param.setOs_ver(Build.VERSION.RELEASE);
        // The API version is fixed at "1.0" for this request.
        param.setApi_ver("1.0");
        param.setApp_ver(PageUtil.getVersionName(baseActivity.getContext()));
        String json = "http: " + param.getJSON();
        // No cancel check comes before the post, so every completed auth task leads to a request.
        baseActivity.apiPostThread[1] = new ApiPostThread<>(baseActivity.getProgDialog(), activity, Api.getHomeMt0102Url(baseActivity.getContext()), RtnHomePromoList.class, new HomePromoApiListener(HomePromoAuthListener.this)).setParams(new BaseIptParam(param.getJSON()).getIptParam());
        baseActivity.apiPostThread[1].start();
    }

    @Override
    public void onTaskFailed() {
        // Only the view is told; the progress dialog is left as it is.
        view.onDwnDataFailed();
    }
}
