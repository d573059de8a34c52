/*
 * WebViewClient that forwards page-finished events to a listener. It also offers a static helper
 * that shows one image URL inside minimal HTML, with no margin and the image scaled to the full
 * width.
 */
package com.util.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client for a WebView that shows a single image fitted to its width.
 */
public class CusWebViewBmpClient extends WebViewClient {
    public Activity activity;
    public WebView webView;
    public WebViewBmpListener listener;

    public interface WebViewBmpListener {
        void onPageFinished(WebView view, String url);
    }

    public CusWebViewBmpClient(Activity activity, WebView webView, WebViewBmpListener listener) {
        this.activity = activity;
        this.webView = webView;
        this.listener = listener;
    }

    public static void showBitmap(WebView webView, String url) {
        // htmlEncode escapes quotes and ampersands, so the URL stays inside the src attribute.
        String html = "<html><body style=\"margin:0\"><img src=\"" + TextUtils.htmlEncode(url)
                + "\" style=\"width:100%\"/></body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The listener is optional; without one, finishing a page does nothing extra.
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }
}
