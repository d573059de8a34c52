/*
 * Builds and sends the featured-article request after an earlier task supplies an auth string.
 * onTaskComplete fills a ParamPreferArticle from this object's fields, the stored preferences and
 * device information. It then starts an ApiPostThread whose PreferArticleApiListener reads this
 * object's fields again when the response arrives. A failure of the auth task only notifies the
 * view.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import app.about.ArticlePagerFragment;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.PrefArticleStatus;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.enums.from.PreferArticleFragFrom;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamPreferArticle;
import com.galdador.oner.model.rtn.RtnPreferArticle;
import com.galdador.oner.view.PreferArticleView;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class PreferArticleTaskListener
        implements TaskListener<String>
{
    public final BaseTaskActivity   baseActivity;
    public final PreferArticleView  view;
    /**
     * This is the paging offset sent as a string. The response listener treats 0 as the first page
     * when it stores the data.
     */
    public final int                offset;
    /**
     * Converted to the request's isLatestWeek value by PrefArticleStatus.getDef.
     */
    public final boolean            isLatestWeek;
    public final Activity           activity;
    /**
     * Passed along to the storage task the response listener starts.
     */
    public final PreferArticleFragFrom from;
    public final ArticlePagerFragment  articlePager;

    public PreferArticleTaskListener(
            BaseTaskActivity   baseActivity,
            PreferArticleView  view,
            int                offset,
            boolean            isLatestWeek,
            Activity           activity,
            PreferArticleFragFrom from,
            ArticlePagerFragment  articlePager
    )
    {
        this.baseActivity  = baseActivity;
        this.view          = view;
        this.offset        = offset;
        this.isLatestWeek  = isLatestWeek;
        this.activity      = activity;

        this.from          = from;
        this.articlePager  = articlePager;
    }

    /**
     * auth is placed in the request as given, and the other fields come from preferences and the
     * device.
     */
    @Override
    public void onTaskComplete(String auth)
    {
        final String authLog = "auth: " + auth;

        ParamPreferArticle request = new ParamPreferArticle();
        request.setAuth            (auth);
        request.setAccount         (SysPrefer.getAccount(baseActivity.getContext()));
        request.setMember_token    (SysPrefer.getMemberToken(baseActivity.getContext()));
        request.setOffset          (String.valueOf(offset));
        // Reads the update time that PreferArticleApiListener saves under "FeaturedList" for the
        // same encrypted account.
        request.setLst_update_time (SysPrefer.getLstUpdateTime(baseActivity.getContext(),
                    SysPrefer.getEncryptedAccount(baseActivity.getContext()),
                    "FeaturedList"));
        request.setIsLatestWeek    (PrefArticleStatus.getDef(isLatestWeek));
        request.setSection_order   (SysPrefer.getSectionOrder(baseActivity.getContext()));
        request.setLang            (SettLang.getName(SysPrefer.getSettLang(baseActivity.getContext())));
        request.setMobile_type     (PageUtil.getEncodedDeviceName());
        request.setOs_ver          (Build.VERSION.RELEASE);
        request.setApi_ver         ("1.0");
        request.setApp_ver         (PageUtil.getVersionName(baseActivity.getContext()));

        final String http = "http: " + request.getJSON();
        // Slot 1 of the activity's apiPostThread array is also used by the search listeners, so a
        // later request replaces this reference. The parameters are taken from the request's JSON
        // through BaseIptParam.
        baseActivity.apiPostThread[1] = new ApiPostThread<>(
                baseActivity.getProgDialog(),
                activity,
                Api.getFeaturedMt0201Url(baseActivity.getContext()),
                RtnPreferArticle.class,
                new PreferArticleApiListener(this))
                    .setParams(new BaseIptParam(
                            request.getJSON()
                        ).getIptParam()
                    );
        // The request is sent only once start runs, after the params have been set.
        baseActivity.apiPostThread[1].start();
    }

    @Override
    public void onTaskFailed()
    {
        // Only the view is told here, and the progress dialog is not touched.
        view.onDwnDataFailed();
    }
}
