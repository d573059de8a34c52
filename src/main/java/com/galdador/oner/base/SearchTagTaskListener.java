/*
 * Builds and sends the tag-search request after an earlier task supplies an auth string.
 * onTaskComplete fills a ParamSrchTag with the tag id, service id, offset and stored preferences,
 * checks the shared cancel flag, and then starts an ApiPostThread. The thread's
 * SearchTagApiListener reads this object's fields when the response arrives. A failure of the auth
 * task only notifies the view.
 */
package com.galdador.oner.base;

import android.app.Activity;
import android.os.Build;

import app.about.ArticlePagerFragment;

import com.galdador.oner.api.Api;
import com.galdador.oner.async.intra.ApiPostThread;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamSrchTag;
import com.galdador.oner.model.rtn.RtnSrchTagRst;
import com.galdador.oner.view.SearchView;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class SearchTagTaskListener
        implements TaskListener<String> {
    public final BaseTaskActivity baseActivity;
    public final SearchView view;
    public final String tagId;
    /**
     * This is the paging offset sent as a string. The response listener treats 0 as the first
     * page.
     */
    public final int offset;
    /**
     * The cancel flag is shared with the response listener and checked both before the request and
     * after the response.
     */
    public final CallByRef cancelled;
    public final Activity activity;
    public final ArticlePagerFragment articlePager;

    public SearchTagTaskListener(
            BaseTaskActivity baseActivity,
            SearchView view,
            String tagId, int offset,
            CallByRef cancelled,
            Activity activity,
            ArticlePagerFragment articlePager
    ) {
        this.baseActivity = baseActivity;
        this.view = view;
        this.tagId = tagId;
        this.offset = offset;
        this.cancelled = cancelled;
        this.activity = activity;
        this.articlePager = articlePager;
    }

    @Override
    public void onTaskComplete(String auth) {
        ParamSrchTag request = new ParamSrchTag();
        request.setAuth(auth);
        request.setTag_id(tagId);
        request.setService_id(SysPrefer.getServiceId(baseActivity.getContext()));
        request.setOffset(String.valueOf(offset));
        // The last update time is read per encrypted account under the "SearchTag" key, which
        // SearchTagApiListener writes after a success.
        request.setLst_update_time(SysPrefer.getLstUpdateTime(baseActivity.getContext(),
                SysPrefer.getEncryptedAccount(baseActivity.getContext()), "SearchTag"));
        request.setLang(SettLang.getName(SysPrefer.getSettLang(baseActivity.getContext())));
        request.setMobile_type(PageUtil.getEncodedDeviceName());
        request.setOs_ver(Build.VERSION.RELEASE);
        request.setApi_ver("1.0");
        request.setApp_ver(PageUtil.getVersionName(baseActivity.getContext()));

        final String http = "http: " + request.getJSON();
        // The cancel check comes after the request is built and before any thread starts, so a
        // cancelled search sends nothing.
        if ((Boolean) cancelled.get()) return;
        // The request thread goes into slot 1 of apiPostThread, which the featured and keyword
        // requests also use.
        baseActivity.apiPostThread[1] = new ApiPostThread<>(baseActivity.getProgDialog(),
                activity, Api.getArticleMa0004Url(baseActivity.getContext()), RtnSrchTagRst.class,
                new SearchTagApiListener(this))
                .setParams(new BaseIptParam(
                        request.getJSON()
                ).getIptParam());
        baseActivity.apiPostThread[1].start();
    }

    @Override
    public void onTaskFailed() {
        // Only the view is told here, and the progress dialog is not touched.
        view.onSearchTagFailed();
    }
}
