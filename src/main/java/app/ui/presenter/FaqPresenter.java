/*
 * Backs the FAQ web page fragment: it restores page and origin from a saved Bundle, drives the
 * fragment's WebView and CusWebViewClient through pause, resume and destroy, and decides which
 * URLs may open. shouldOverrideUrl first lets WebViewHelper handle intent and mailto links, then
 * allows the two listed hosts and their subdomains, and reports any other URL to the view while
 * returning true. The WebView and client are read from the fragment at each call rather than kept
 * here, so every method sees whatever the fragment currently holds.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galdador.oner.enums.from.FaqFragFrom;
import com.galdador.oner.view.FaqView;
import com.util.common.CallByRef;
import com.util.webview.CusWebViewClient;

import app.about.FaqFragment;
import app.webview.WebViewHelper;
import app.common.AppUtils;

import java.util.Locale;

public class FaqPresenter {

    public static final String PAGE_NUM_KEY = "current_page_num";

    public static final String COME_FROM_KEY = "come_from";

    public int pageNum;
    /**
     * No default; stays null until a Bundle carrying COME_FROM_KEY is restored.
     */
    public FaqFragFrom comeFrom;

    public FaqPresenter(Activity activity, FaqFragment callback){
        this.activity = activity;
        this.callback = callback;
        this.view = callback;
    }

    public Activity activity;

    public FaqView view;

    public FaqFragment callback;

    /**
     * 還原狀態
     * restore state
     * @param savedInstanceState
     */
    public void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState == null){
            return;
        }
        pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
        comeFrom = (FaqFragFrom) savedInstanceState.getSerializable(COME_FROM_KEY);
    }


    /**
     * getter: page num
     * @return
     */
    public int getPageNum() {
        return pageNum;
    }


    /**
     * 清除 Web View
     */
    private void clearWebView(){

        // check the fragment status
        if(activity == null) return;
        // Both are needed below: callback supplies the WebView and client, and activity is passed
        // to WebViewHelper.
        if(callback == null) return;


        CusWebViewClient webViewClient = callback.webViewClient;
        if(webViewClient != null){
            // The timeout is cancelled first, ahead of stopping and destroying the WebView.
            webViewClient.cancelLoadTimeout();
        }

        // destroy the Web View
        if(callback.webView != null){


            callback.webView.loadUrl("");

            callback.webView.stopLoading();

            // The WebView is stopped before WebViewHelper destroys it; the flags are passed
            // through as given.
            WebViewHelper.destroyWebView(activity, callback.webView, false, true);
        }
    }

    /**
     * pause web view
     */
    public void pauseWebView(){

        // check the fragment status
        if(callback == null) return;



        CusWebViewClient webViewClient = callback.webViewClient;
        if(webViewClient != null){
            // Only the client's dismissLoading is called; nothing is done to the WebView itself.
            webViewClient.dismissLoading();
        }
    }


    /**
     * resume web view
     */
    public void resumeWebView(){

        // check the fragment status
        if(callback == null) return;


        CusWebViewClient webViewClient = callback.webViewClient;
        if(webViewClient != null){
            // Only the client's timeout is cleared on resume; a missing client means nothing
            // happens.
            webViewClient.clearLoadTimeout();
        }
    }


    /**
     * destroy web view
     */
    public void destroyWebView(){
        clearWebView();
    }



    /**
     * getter: come from
     * @return
     */
    public FaqFragFrom getComeFrom() {
        return comeFrom;
    }


    /**
     * on view click
     * @param view
     */
    public void onViewClick(View view){
        view.getId();
    }



    /**
     * detect action "should over ride url"
     */
    public boolean shouldOverrideUrl(WebView view, String scheme, String host, String url,
                                        CusWebViewClient webViewClient, CallByRef<Boolean> blocker){

        // 判斷是否需要轉跳到第三方APP
        if(   WebViewHelper.handleIntentUrl(view, url)
                ||   WebViewHelper.handleMailto(view, url)){

            // true once WebViewHelper has handled the URL as an intent or mailto link; the host
            // checks below are skipped.
            return true;
        }

        // 判斷是否屬於自家網址
        else if (isHostOf(host, "app.example") // 正式站
                || isHostOf(host, "app-uat.example")) { // UAT站

            // false for the listed hosts and their subdomains, so the page loads as usual.
            return false;
        }
        // 不屬於自家網址(block)
        else {

            // Every other host, including a null one that isHostOf rejects, is reported with the
            // full URL and answered with true.
            this.view.onWebDetectUnknowDomain(url);

            return true;
        }
    }

    /**
     * 判斷 host 是否為指定網域或其子網域
     */
    private static boolean isHostOf(String host, String domain){
        if(host == null) return false;
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        // Case-insensitive match on the whole host or a dot-separated suffix: Help.App.Example
        // matches app.example through the "." + d check, while myapp.example does not, since it
        // neither equals the domain nor ends with .app.example.
        return h.equals(d) || h.endsWith("." + d);
    }




}
