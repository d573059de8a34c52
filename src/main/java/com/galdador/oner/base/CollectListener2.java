/*
 * Sends a collect request for one article once an auth string is ready. onTaskComplete fills a
 * ParamOneCollect with the auth value, stored account data, the act, the article id, a collect
 * date and device details. It then posts the request on a new ApiPostThread whose reply goes to
 * CollectCallback. If the auth step fails, onTaskFailed reports the failure straight to the view
 * with the same act.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import app.util.text.log.Logger;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.CollectAct;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamOneCollect;
import com.galdador.oner.model.rtn.RtnOneCollect;
import com.galdador.oner.view.ArticleView;
import com.galdador.oner.view.ArticleViewPagerView;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class CollectListener2 implements TaskListener<String>
{
    public final BaseTaskActivity activity;
    public final String articleId;
    // an ArticleView or an ArticleViewPagerView
    public final Object view;
    /**
     * Compared with the value of CollectAct.Add to decide where the collect date comes from.
     */
    public final int act;
    /**
     * Collect date used for every act other than Add.
     */
    public final String date;
    public final Activity hostActivity;
    /**
     * Handed back to the view on success, together with act and articleId.
     */
    public final String tag;

    public CollectListener2(BaseTaskActivity activity, String articleId, Object view, int act, String date, Activity hostActivity, String tag)
    {
        this.activity = activity;
        this.articleId = articleId;
        this.view = view;
        this.act = act;
        this.date = date;
        this.hostActivity = hostActivity;
        this.tag = tag;
    }

    @Override public void onTaskComplete(String auth)
    {
        ParamOneCollect collect = new ParamOneCollect();

        collect.setAuth(auth);
        collect.setAccount(SysPrefer.getAccount(activity.getContext()));
        collect.setMember_token(SysPrefer.getMemberToken(activity.getContext()));

        collect.setAct(act);
        collect.setArticle_id(articleId);
        // For Add the auth string itself is sent as the collect date, and otherwise the stored
        // date is; every '-' becomes '/', so "x-y" becomes "x/y". date must not be null when act
        // is not Add, or replace throws NullPointerException.
        if ( act == CollectAct.Add.getVal() )
            collect.setCollect_date(auth.replace("-", "/"));
        else
            collect.setCollect_date(date.replace("-", "/"));

        collect.setLang(SettLang.getName(SysPrefer.getSettLang(activity.getContext())));
        collect.setMobile_type(PageUtil.getEncodedDeviceName());
        collect.setOs_ver(Build.VERSION.RELEASE);
        collect.setApi_ver("1.0");
        collect.setApp_ver(PageUtil.getVersionName(activity.getContext()));

        String requestLog = "http" + collect.getJSON();

        // The thread is not stored on the activity, and no cancel flag is checked before it
        // starts.
        new ApiPostThread<>(
                activity.getProgDialog(), hostActivity,
                Api.getCollectMt0503Url(activity.getContext()), RtnOneCollect.class,
                new CollectCallback(this))
                .setParams(new BaseIptParam(collect.getJSON()).getIptParam())
                .start();
    }
    /**
     * Same view dispatch as the failure branch of CollectCallback, but without the toast.
     */
    @Override public void onTaskFailed()
    {
        Logger.logStart("onPostCollect2ServerFailed ").append(articleId).toString();
        if ( view instanceof ArticleViewPagerView )
            ((ArticleViewPagerView) view).onPostCollect2ServerFailed(act);
        else
            ((ArticleView) view).onPostCollect2ServerFailed(act);
    }
}
