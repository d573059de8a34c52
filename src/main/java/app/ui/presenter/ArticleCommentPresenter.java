/*
 * Drives an article comment page: it restores page state from a Bundle, routes clicks to the view
 * interface, screens URLs passed to shouldOverrideUrl, and fetches the server time before building
 * the comment board request. The fragment passed in serves both as the page holding the WebView,
 * its client and navigation history, and as the ArticleCommentView that receives results. A
 * COMMENT reward action leads to requestSysTime, whose callback fills a ParamArticleComment and
 * hands a CommentRequest to the view, or on failure reports a network error through the WebView
 * client. handleBack tears the WebView down through releaseWebView.
 */
package app.ui.presenter;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galdador.oner.R;
import com.galdador.oner.api.Api;
import com.galdador.oner.base.BaseActivity;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.base.intra.BaseIptParam;
import com.galdador.oner.enums.RwdAct;
import com.galdador.oner.enums.SettLang;
import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.param.ParamArticleComment;
import com.galdador.oner.ui.ArticleCommentFrag;
import com.galdador.oner.view.ArticleCommentView;
import com.util.common.CallByRef;
import com.util.common.PageUtil;
import com.util.common.ParserUtil;
import com.util.common.TimeUtil;
import com.util.sys.SysPrefer;
import com.util.webview.CusWebViewClient;

import app.lib.text.TextUtil;
import app.webview.WebViewHelper;

public class ArticleCommentPresenter {

    /**
     * Bundle keys read by restoreState; the arguments Bundle has to use these same keys for the
     * values to come back.
     */
    public static final String CAN_BACK_KEY = "can_back";
    public static final String ARTICLE_ID_KEY = "article_id";
    public static final String ARTICLE_TITLE_KEY = "article_title";
    public static final String RWD_ACT_KEY = "rwd_act";
    public static final String CONTAINER_ID_KEY = "container_id";
    public static final String PAGE_IDX_KEY = "current_page_idx";

    public int containerId;
    public int pageIdx;
    public boolean canBack;
    /**
     * These defaults hold until restoreState runs; a Bundle lacking a key turns the String and
     * enum fields to null and the int and boolean fields to 0 and false.
     */
    public RwdAct rwdAct = RwdAct.NONE;
    public String articleId = "";
    public String articleTitle = "";
    public BaseActivity activity;
    public ArticleCommentFrag fragment;
    public ArticleCommentView view;

    /**
     * The fragment is stored twice, as the concrete fragment for WebView and history access and as
     * the view interface for callbacks.
     */
    public ArticleCommentPresenter(BaseActivity baseActivity, ArticleCommentFrag fragment) {
        activity = baseActivity;
        this.fragment = fragment;
        view = fragment;
    }

    public int getPageIdx() {
        return pageIdx;
    }

    public int getContainerId() {
        return containerId;
    }

    public RwdAct getRwdAct() {
        return rwdAct;
    }

    public boolean canBack() {
        return canBack;
    }

    /**
     * The refresh button is checked before the switch; the back image and the left icon share one
     * callback, and any other id does nothing.
     */
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_refresh) {
            this.view.onRefreshClick();
            return;
        }

        switch (i){
            case R.id.img_back:
                this.view.onLeftIconClick();
                break;

            case R.id.left_icon:
                this.view.onLeftIconClick();
                break;

            case R.id.img_home:
                this.view.onHomeClick();
                break;
        }
    }

    /**
     * Only COMMENT starts work, by fetching the server time; NONE and any other action are
     * ignored.
     */
    public void handleRwdAct(RwdAct rwdAct) {
        switch (rwdAct) {
            case NONE:
                break;
            case COMMENT:
                requestSysTime();
                break;
            default:
                break;
        }
    }

    /**
     * A null bundle keeps the current values. Because bundle.get results are cast, the RWD_ACT_KEY
     * entry must hold a RwdAct and the id and title entries must hold Strings, or a
     * ClassCastException follows.
     */
    public void restoreState(Bundle bundle) {

        if(bundle == null){ return; }

        containerId = bundle.getInt(CONTAINER_ID_KEY);
        pageIdx = bundle.getInt(PAGE_IDX_KEY);
        canBack = bundle.getBoolean(CAN_BACK_KEY);
        rwdAct = (RwdAct) bundle.get(RWD_ACT_KEY);
        articleId = (String) bundle.get(ARTICLE_ID_KEY);
        articleTitle = (String) bundle.get(ARTICLE_TITLE_KEY);
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() { return articleTitle; }


    /**
     * Returns true on every path, so the WebView never loads a URL on its own. Order of checks:
     * with no network it stops loading and reports a disconnected error; intent and mailto links
     * go to WebViewHelper; hosts outside the two allowed names go to the view; anything left is
     * recorded in history and loaded here.
     */
    public boolean shouldOverrideUrl(final WebView webView, String url, String host, final String targetUrl,
                                     CusWebViewClient client, final CallByRef<Boolean> performFlag) {

        boolean isNetWorkAvailable = fragment.isInternetAvailable();
        if (!isNetWorkAvailable) {
            webView.stopLoading();
            reportNetError(client, webView, targetUrl);
            return true;
        }

        if(WebViewHelper.handleIntentUrl(webView, targetUrl)){
            return true;
        }

        if(WebViewHelper.handleMailto(webView, targetUrl)){
            return true;
        }

        String hostTag = host + "<<";
        // A host that matches neither name is handed to the view as an unknown domain instead of
        // being loaded.
        if(!TextUtil.match(host, "news.example") && !TextUtil.match(host, "news-uat.example")){
            this.view.onWebDetectUnknowDomain(targetUrl);
            return true;
        }

        switch (ParserUtil.parse(targetUrl).action){
            case NONE:
            default:
                break;
        }

        // The caller's flag starts false and is set true after each load here. Example: first URL
        // A gives onNavigate(A), which pushes it, and the flag becomes true; a next URL B with a
        // non-empty back stack gives updateUrl(B), rewriting the current entry; with an empty back
        // stack it still pushes.
        if (performFlag.get()){
            if(fragment.getHistory().getBackStack().size() > 0){
                fragment.getHistory().updateUrl(targetUrl);
            }else {
                fragment.getHistory().onNavigate(targetUrl);
            }
        }else {
            fragment.getHistory().onNavigate(targetUrl);
        }

        performFlag.set(true);
        webView.loadUrl(targetUrl);


        return true;
    }

    /**
     * Feeds a disconnected-network error into the client's full listener, so failures outside the
     * WebView go through the same error handling as a real load error.
     */
    public void reportNetError(CusWebViewClient client, WebView webView, String url) {
        client.getFullListener().onReceivedError(webView, -2,
                "net::ERR_INTERNET_DISCONNECTED", url);
    }

    /////////////Transaction/////////////
    public void requestSysTime() {
        // The progress dialog shown here is dismissed in onTaskFailed, while on success it is
        // passed on to the view along with the request. The activity must be a BaseTaskActivity,
        // or the cast throws.
        activity.showProgDialog();
        ((BaseTaskActivity)activity).getSystime(activity, "", new TaskListener<String>() {
            @Override
            public void onTaskComplete(String systime) {

                // The server time serves as the auth value; the other fields identify the account,
                // article, language, device and app version, and their JSON form goes through
                // BaseIptParam to produce the parameter string.
                ParamArticleComment param = new ParamArticleComment();
                param.setAuth(systime);
                param.setAccount(SysPrefer.getAccount(activity));
                param.setMember_token(SysPrefer.getMemberToken(activity));
                param.setArticle_id(getArticleIdOf(ArticleCommentPresenter.this));
                param.setLang(SettLang.getName(SysPrefer.getSettLang(activity)));
                param.setMobile_type(PageUtil.getEncodedDeviceName());
                param.setOs_ver(Build.VERSION.RELEASE);
                param.setApi_ver("1.0");
                param.setApp_ver(PageUtil.getVersionName(activity));

                CommentRequest formReq = new CommentRequest();
                formReq.url = Api.getCommentBoardUrl(activity);
                formReq.params = new BaseIptParam(param.getJSON()).getIptParam();
                getViewOf(ArticleCommentPresenter.this).onProcUrlCompleted(activity.getProgDialog(), formReq);
            }

            @Override
            public void onTaskFailed() {
                // On failure the current time, formatted as yyyy/MM/dd HH:mm:ss, is stored through
                // SysPrefer.setLstUpdateTime with the encrypted account and the CollectList tag
                // before the dialog closes.
                String strDate = TimeUtil.formatDate("yyyy/MM/dd HH:mm:ss", TimeUtil.now());
                SysPrefer.setLstUpdateTime(activity,
                        SysPrefer.getEncryptedAccount(activity), strDate, "CollectList");

                activity.dismissProgDialog();

                // The error is routed through the fragment's WebView and client, with
                // getSysTimeErr passed in the URL position.
                reportNetError(fragment.webViewClient, fragment.webView, "getSysTimeErr");
            }
        });
    }

    /**
     * With no fragment there is nothing to tear down; otherwise the loading indicator is dismissed
     * first, then releaseWebView stops and destroys the WebView. Any exception thrown during these
     * steps is caught and ignored.
     */
    public void handleBack() {
        try {
            if (fragment == null) {
                return;
            }

            if (fragment.webViewClient != null) {
                fragment.webViewClient.dismissLoading();
            }

            releaseWebView();
        }catch (Exception e){}
    }

    /**
     * Each guard returns early on a missing object; the client's load timeout is cancelled before
     * the page is blanked, stopped and handed to WebViewHelper.destroyWebView.
     */
    private void releaseWebView() {
        if (activity == null) {
            return;
        }

        if (fragment == null) {
            return;
        }

        if (fragment.webViewClient != null) {
            fragment.webViewClient.cancelLoadTimeout();
        }

        if (fragment.webView != null) {
            fragment.webView.loadUrl("");
            fragment.webView.stopLoading();

            WebViewHelper.destroyWebView(activity, fragment.webView,
                    false, true);
        }
    }

    /**
     * Only clears the pending load timeout; the WebView keeps its page.
     */
    public void pauseWebView() {
        if (fragment == null) {
            return;
        }

        if (fragment.webViewClient != null) {
            fragment.webViewClient.clearLoadTimeout();
        }
    }

    /**
     * Carries the comment board URL and the encoded parameters from requestSysTime to the view.
     */
    public static class CommentRequest{
        public String url = "";
        public String params = "";
    }

    /**
     * Static accessors let the anonymous TaskListener in requestSysTime reach presenter fields; it
     * uses getArticleIdOf and getViewOf.
     */
    public static BaseActivity getActivity(ArticleCommentPresenter fragmentPresenter) { return fragmentPresenter.activity; }

    public static ArticleCommentFrag getFragment(ArticleCommentPresenter fragmentPresenter) { return fragmentPresenter.fragment; }

    public static String getArticleIdOf(ArticleCommentPresenter fragmentPresenter){ return fragmentPresenter.articleId; }

    public static ArticleCommentView getViewOf(ArticleCommentPresenter fragmentPresenter){ return fragmentPresenter.view; }
}
