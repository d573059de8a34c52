/*
 * Builds and sends the keyword-search request after an earlier task supplies an auth string.
 * onTaskComplete fills a ParamSrch with the keyword, subclass key, account details, offset and
 * stored preferences, checks the shared cancel flag, and then starts an ApiPostThread with a
 * SearchApiListener. That listener, and the SearchResultTaskListener it creates, read this
 * object's fields until the view is updated.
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
import com.galdador.oner.model.param.ParamSrch;
import com.galdador.oner.model.rtn.RtnSearchRst;
import com.galdador.oner.view.SearchView;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.sys.SysPrefer;

public class SearchTaskListener
        implements TaskListener<String>
{
    public final BaseTaskActivity  baseActivity;
    public final SearchView        view;
    public final String            keyword;
    public final String            subclassKey;
    /**
     * The offset only goes into the request. The first-page decision for storage comes from
     * firstPage and not from this value.
     */
    public final int               offset;
    /**
     * This flag is shared with every stage of the search and is checked before sending, after the
     * response and before the view update.
     */
    public final CallByRef         cancelled;
    public final Activity          activity;
    /**
     * Given to the storage task by SearchApiListener as its first-page marker.
     */
    public final boolean           firstPage;
    public final ArticlePagerFragment articlePager;

    public SearchTaskListener(
            BaseTaskActivity   baseActivity,
            SearchView         view,
            String             keyword,
            String             subclassKey,
            int                offset,
            CallByRef          cancelled,
            Activity           activity,
            boolean            firstPage,
            ArticlePagerFragment articlePager
    )
    {
        this.baseActivity  = baseActivity;
        this.view          = view;
        this.keyword       = keyword;
        this.subclassKey   = subclassKey;
        this.offset        = offset;
        this.cancelled     = cancelled;
        this.activity      = activity;
        this.firstPage     = firstPage;
        this.articlePager  = articlePager;
    }

    @Override
    public void onTaskComplete(String auth)
    {
        ParamSrch request = new ParamSrch();
        request.setAuth            (auth);
        request.setKey             (keyword);
        request.setSubclass_key    (subclassKey);
        request.setAccount         (SysPrefer.getAccount(baseActivity.getContext()));
        request.setMember_token    (SysPrefer.getMemberToken(baseActivity.getContext()));
        request.setOffset          (String.valueOf(offset));
        // Reads the update time that SearchApiListener saves under "Search" for the same encrypted
        // account.
        request.setLst_update_time (SysPrefer.getLstUpdateTime(baseActivity.getContext(),
                SysPrefer.getEncryptedAccount(baseActivity.getContext()), "Search"));
        request.setLang            (SettLang.getName(SysPrefer.getSettLang(baseActivity.getContext())));
        request.setMobile_type     (PageUtil.getEncodedDeviceName());
        request.setOs_ver          (Build.VERSION.RELEASE);
        request.setApi_ver         ("1.0");
        request.setApp_ver         (PageUtil.getVersionName(baseActivity.getContext()));

        final String http = "http: " + request.getJSON();
        // The cancel check comes after the request is built and before any thread starts, so a
        // cancelled search sends nothing.
        if ((Boolean) cancelled.get()) return;
        // The request thread goes into slot 1 of apiPostThread, and the storage thread started
        // later by SearchApiListener goes into slot 2.
        baseActivity.apiPostThread[1] = new ApiPostThread<>(baseActivity.getProgDialog(),
                activity, Api.getArticleMa0000Url(baseActivity.getContext()), RtnSearchRst.class,
                new SearchApiListener(this))
                    .setParams(new BaseIptParam(
                            request.getJSON()
                        ).getIptParam()
                    );
        baseActivity.apiPostThread[1].start();
    }

    @Override
    public void onTaskFailed()
    {
        // Only the view is told here, and the progress dialog is not touched.
        view.onSearchFailed();
    }
}
