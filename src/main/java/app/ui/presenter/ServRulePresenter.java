/*
 * Manages a rules page's state and WebView: restoreState loads page number and origin from a
 * Bundle, shouldOverrideUrl sends intent and mailto links to WebViewHelper and rejects hosts
 * outside two allowed names, and the lifecycle methods handle the client's loading indicator and
 * load timeout. onDestroy triggers full teardown through clearWebView.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galdador.oner.enums.from.ServRuleFragFrom;
import com.galdador.oner.view.ServRuleView;
import com.util.common.CallByRef;
import com.util.webview.CusWebViewClient;

import app.about.ServRuleFrag;
import app.lib.text.TextUtil;
import app.webview.WebViewHelper;

/**
 * Presenter for the service rules page shown in a ServRuleFrag.
 */
public class ServRulePresenter {
    public static final String PAGE_NUM_KEY = "current_page_num";
    public static final String COME_FROM_KEY = "come_from";

    public int pageNum;
    public ServRuleFragFrom from;
    public Activity activity;
    public ServRuleFrag fragment;
    public ServRuleView view;

    public ServRulePresenter(Activity activity, ServRuleFrag fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.view = fragment;
    }

    public void restoreState(Bundle bundle) {

        if(bundle == null){ return; }

        pageNum = bundle.getInt(PAGE_NUM_KEY);
        // A missing key leaves from null; the field has no default value.
        from = (ServRuleFragFrom) bundle.getSerializable(COME_FROM_KEY);
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Only dismisses the client's loading indicator; nothing is reloaded.
     */
    public void resumeWebView() {
        if (fragment == null) {
            return;
        }

        if (fragment.webViewClient != null) {
            fragment.webViewClient.dismissLoading();
        }
    }

    /**
     * Each guard returns early on a missing activity or fragment; otherwise the load timeout is
     * cancelled before the page is blanked, stopped and handed to WebViewHelper.destroyWebView.
     */
    private void clearWebView() {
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

            WebViewHelper.destroyWebView(activity, fragment.webView, false, true);
        }
    }

    public void onDestroy() {
        clearWebView();
    }

    /**
     * Clears the pending load timeout only.
     */
    public void pauseWebView() {
        if (fragment == null) {
            return;
        }

        if (fragment.webViewClient != null) {
            fragment.webViewClient.clearLoadTimeout();
        }
    }

    public ServRuleFragFrom getFrom() {
        return from;
    }

    /**
     * Returns true when a helper took the URL or the host was rejected and reported to the view;
     * returns false only for a permitted host. There is no network check and no history update
     * here.
     */
    public boolean shouldOverrideUrl(WebView webView, String url, String host,
                                     String targetUrl, CusWebViewClient webViewClient,
                                     CallByRef<Boolean> performFlag) {

        if(WebViewHelper.handleIntentUrl(webView, targetUrl)){
            return true;
        }

        if(WebViewHelper.handleMailto(webView, targetUrl)){
            return true;
        }

        if(!TextUtil.match(host, "news.example") && !TextUtil.match(host, "news-uat.example")){
            this.view.onWebDetectUnknowDomain(targetUrl);
            return true;
        }

        return false;
    }

    public void onClick(final View view) {
        view.getId();
    }

}
