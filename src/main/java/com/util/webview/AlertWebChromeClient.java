/*
 * Shows a page's JavaScript alert in the app's own dialog instead of the WebView's. The page's
 * alert is answered at once, so script continues while the dialog is still open. Confirming the
 * dialog later calls the optional listener.
 */
package com.util.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.util.common.AlertUtil;

/**
 * Shows the page's JavaScript alert() in the app's dialog and tells the listener when it is
 * confirmed.
 */
public class AlertWebChromeClient extends WebChromeClient {
    public WebView webView;
    public Activity activity;
    public String title;
    public OnAlertListener listener;

    public interface OnAlertListener {
        void onAlertConfirmed();
    }

    public AlertWebChromeClient(Activity activity, String title) {
        // Without a listener, confirming the dialog only closes it.
        this(null, activity, title, null);
    }

    public AlertWebChromeClient(WebView webView, Activity activity, String title, OnAlertListener listener) {
        this.webView = webView;
        this.activity = activity;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertUtil.showWebAlert(activity, title, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs after the page has already resumed, since the JsResult was confirmed when
                // the dialog opened.
                if (listener != null) {
                    listener.onAlertConfirmed();
                }
            }
        }, null);

        // The page is released at once; returning true suppresses the WebView's own dialog.
        result.confirm();
        return true;
    }
}
