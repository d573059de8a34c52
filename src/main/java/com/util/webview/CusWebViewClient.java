/*
 * Routes a WebView's navigation, page-lifecycle and error callbacks to whichever listener type the
 * constructor received, shows a loading dialog while a page loads, and stops a page that takes too
 * long. Each constructor fills exactly one listener field. onPageStarted creates the dialog and
 * posts a timeout task on a static Handler; onPageFinished removes that task and dismisses the
 * dialog, and the timeout task also dismisses it. Image requests pass through cacheResource: while
 * online, a missing image is downloaded into an encoded file cache and WebView still fetches it
 * itself; while offline, the cached copy is decoded and served. Favicon requests are answered from
 * a bundled blank asset.
 */
package com.util.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import app.common.AuthCodeUtil;
import app.common.AppUtils;
import app.common.FileUtils;
import app.common.HttpRequests;

import com.galdador.oner.R;
import com.galdador.oner.config.Init;
import com.util.common.PageUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class CusWebViewClient extends WebViewClient {
    public Activity activity;
    public WebView webView;
    public WebViewClientListener listener;
    /**
     * Notified on page finish, and asked about navigation only when listener is null.
     */
    public WebViewClientScaleListener scaleListener;
    /**
     * The only listener that hears page starts, HTTP and load errors, and load timeouts.
     */
    public WebViewClientScaleListener1 fullListener;
    /**
     * Receives only onPageFinished; when it is the only listener set, shouldOverrideUrlLoading
     * falls through to returning true.
     */
    public WebViewFinishListener finishListener;

    public WebViewClientScaleListener1 getFullListener() {
        return fullListener;
    }

    public interface WebViewClientListener {
        boolean onShouldOverrideUrlLoading(WebView view, String scheme, String domain, String url);
    }

    public interface WebViewClientScaleListener {
        void onPageFinished(WebView view, String url);

        boolean onShouldOverrideUrlLoading(WebView view, String scheme, String domain, String url);
    }

    public interface WebViewFinishListener {
        void onPageFinished(WebView view, String url);
    }

    public interface WebViewClientScaleListener1 {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedHttpError(WebView view, int status, String url);

        void onPageFinished(WebView view, String url);

        boolean onShouldOverrideUrlLoading(WebView view, String scheme, String domain, String url);

        void onLoadTimeout();
    }

    //加载超时的任务
    public static Runnable loadTimeoutRunnable;
    //处理加载的Handler
    public static Handler handler = new Handler();
    //判定加载超时的时间，默认30s
    public static int loadTimeoutMillis = 30000;

    /**
     * 图片文件扩展名列表
     */
    public String[] imageExtensions = { "jpg", "jpeg", "png", "gif", "JPG", "JPEG", "PNG", "GIF"};

    //加载对话框
    public AlertDialog loadingDialog;

    /**
     * The timeout Runnable uses this static accessor to reach the fullListener of the client that
     * posted it.
     */
    public static WebViewClientScaleListener1 getFullListenerOf(CusWebViewClient client) {
        return client.fullListener;
    }

    public CusWebViewClient(Activity activity, WebView webView) {
        this.webView = webView;
        this.activity = activity;

        try {
            // The activity itself must implement WebViewClientListener; otherwise the cast fails
            // and is rethrown with a plainer message, so construction aborts.
            listener = (WebViewClientListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("MainActivity must implement WebViewClientListener");
        }
    }

    /**
     * Stores the given listener as the only listener; the other four listener fields stay null.
     */
    public CusWebViewClient(Activity activity, WebView webView, WebViewClientListener myWebViewClient) {
        this.webView = webView;
        this.activity = activity;

        try {
            listener = myWebViewClient;
        } catch (ClassCastException e) {
            throw new ClassCastException("MainActivity must implement FragmentListener");
        }
    }

    public CusWebViewClient(Activity activity, WebView webView, WebViewClientScaleListener myWebViewClient) {
        this.webView = webView;
        this.activity = activity;

        try {
            scaleListener = myWebViewClient;
        } catch (ClassCastException e) {
            throw new ClassCastException("MainActivity must implement FragmentListener");
        }
    }

    public CusWebViewClient(Activity activity, WebView webView, WebViewClientScaleListener1 myWebViewClient) {
        this.webView = webView;
        this.activity = activity;

        try {
            fullListener = myWebViewClient;
        } catch (ClassCastException e) {
            throw new ClassCastException("MainActivity must implement FragmentListener");
        }
    }

    /**
     * With only finishListener set, every navigation that reaches shouldOverrideUrlLoading returns
     * true.
     */
    public CusWebViewClient(Activity activity, WebView webView, WebViewFinishListener myWebViewClient) {
        this.webView = webView;
        this.activity = activity;

        try {
            finishListener = myWebViewClient;
        } catch (ClassCastException e) {
            throw new ClassCastException("MainActivity must implement FragmentListener");
        }
    }

    /** 取消加载超时计数 */
    public void cancelLoadTimeout() {
        // loadTimeoutRunnable is static and replaced on every onPageStarted of any instance, so
        // this removes only the most recently posted timeout task.
        if (handler != null) {
            handler.removeCallbacks(loadTimeoutRunnable);
        }
    }

    /** Clear load Timeout */
    public void clearLoadTimeout() {
        // Performs the same removal as cancelLoadTimeout, but is skipped while no page has started
        // yet and the task is still null.
        if ( handler != null && loadTimeoutRunnable != null ) {
            handler.removeCallbacks(loadTimeoutRunnable);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {

        String message;
        Uri reqUri = request.getUrl();
        String scheme = reqUri.getScheme();
        String domain = reqUri.getHost();
        String url = reqUri.toString();

        if (request.isForMainFrame() || !request.getUrl().getPath().endsWith("/favicon.ico")) {
            message = response.getStatusCode() + " " + url;
            if (fullListener != null) {
                fullListener.onReceivedHttpError(view, response.getStatusCode(), url);
            }
        } else {
            message = "favicon.ico request error " + response.getStatusCode() + " " + response.getReasonPhrase();
        }
    }

    /**
     * Has the signature of the older four-argument WebViewClient error callback, so it overrides
     * that callback even without the annotation; only fullListener is told.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (fullListener != null) {
            fullListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if (fullListener != null) {
            fullListener.onPageStarted(view, url, favicon);
        }

        // The dialog is created only when none exists. Both onPageFinished and the timeout dismiss
        // it and clear the field, so the next page start builds a new one.
        showLoading(activity, activity.getString(R.string.data_loading));

        //加载超时
        loadTimeoutRunnable = new Runnable() {
            @Override
            public void run () {

                // If the WebView has been detached from the window by the time the task runs,
                // nothing is stopped or reported.
                if (!view.isAttachedToWindow()) {
                    return;
                }

                // After loadTimeoutMillis (30000 ms by default), a page still below 100 progress
                // is stopped, its dialog is dismissed and fullListener.onLoadTimeout is called. A
                // page that reached 100 is left alone.
                if (view.getProgress() < 100) {
                    view.stopLoading();
                    dismissLoading();

                    if (getFullListenerOf(CusWebViewClient. this) != null) {
                        getFullListenerOf(CusWebViewClient. this).onLoadTimeout();
                    }
                }
            }
        };
        // The task is posted on the shared static Handler; onPageFinished removes it through
        // clearLoadTimeout.
        handler.postDelayed(loadTimeoutRunnable, loadTimeoutMillis);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Every non-null listener is notified, in the order scale, full, finish, even though the
        // constructors set only one of them.
        if (scaleListener != null) {
            scaleListener.onPageFinished(view, url);
        }

        if (fullListener != null) {
            fullListener.onPageFinished(view, url);
        }

        if (finishListener != null) {
            finishListener.onPageFinished(view, url);
        }

        // Acts on the WebView passed to the constructor, not on the view argument.
        webView.setLayerType(View.LAYER_TYPE_NONE , null);

        //清除超时任务
        clearLoadTimeout();
        dismissLoading();
    }

    @TargetApi(24)
    @Override
    public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request) {

        Uri reqUri = request.getUrl();
        String scheme = reqUri.getScheme();
        String domain = reqUri.getHost();
        String url = reqUri.toString();

        // Only the first non-null listener in the order listener, scaleListener, fullListener
        // decides, and its result goes straight back to WebView; true means WebView does not load
        // the URL itself.
        if (listener != null) {
            return listener.onShouldOverrideUrlLoading(view, scheme, domain, url);
        } else if (scaleListener != null) {
            return scaleListener.onShouldOverrideUrlLoading(view, scheme, domain, url);
        } else if (fullListener != null) {
            return fullListener.onShouldOverrideUrlLoading(view, scheme, domain, url);
        }

        // With no navigation listener, as after the WebViewFinishListener constructor, WebView
        // loads no navigation itself.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading (WebView view, String url) {

        // The legacy callback receives only the string, so scheme and host are parsed here to give
        // listeners the same arguments as the request-based overload.
        Uri reqUri = Uri.parse(url);
        String scheme = reqUri.getScheme();
        String domain = reqUri.getHost();

        if (listener != null) {
            return listener.onShouldOverrideUrlLoading(view, scheme, domain, url);
        } else if (scaleListener != null) {
            return scaleListener.onShouldOverrideUrlLoading(view, scheme, domain, url);
        } else if (fullListener != null) {
            return fullListener.onShouldOverrideUrlLoading(view, scheme, domain, url);
        }

        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Inside this method, handler is the SslErrorHandler parameter, which shadows the static
        // Handler field; whether to proceed or cancel is left entirely to
        // HttpRequests.handleSslError.
        HttpRequests.handleSslError(activity, handler, error);
    }

    @TargetApi(24)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        Uri reqUri = request.getUrl();
        String scheme = reqUri.getScheme();
        String domain = reqUri.getHost();
        String url = reqUri.toString();

        // Sub-frame favicon.ico requests get the bundled empty_favicon.ico asset labelled
        // image/png. If opening the asset throws, the request falls through to the cache path like
        // any other.
        if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
            try {
                return new WebResourceResponse(
                        "image/png", null,
                        new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // WebView calls this off the UI thread, and cacheResource may download an image
        // synchronously there. A null result defers to super, so WebView loads the resource
        // normally.
        WebResourceResponse result = cacheResource( activity, reqUri, url);

        if (result == null) {
            result = super.shouldInterceptRequest(view, request);
        }

		return result;
    }

	@Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        // Unlike the request overload, this check lower-cases the whole URL and has no main-frame
        // test, so any URL containing /favicon.ico gets the blank asset.
        if (url.toLowerCase().contains("/favicon.ico")) {
            try {
                return new WebResourceResponse(
                        "image/png", null,
                        new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        Uri reqUri = Uri.parse(url);
        WebResourceResponse result = cacheResource( activity, reqUri, url);

        if (result == null) {
            result = super.shouldInterceptRequest(view, url);
        }

        return result;
    }

    /**
     * 判断是否为图片文件
     */
    private boolean hasImageExtension(String url) {

        boolean result = false;

        // Compares case-sensitively against the listed lower- and upper-case suffixes only:
        // /a/b.png and /a/b.PNG pass, while /a/b.Png and /a/b.webp do not.
        for ( String ext : imageExtensions ) {
            if ( url.endsWith(ext) ) {
                result = true;
                break;
            }
        }

        return result;
    }

    private WebResourceResponse cacheResource (Activity activity, Uri reqUri, String url) {

        // Opaque URIs such as data: URLs have no path, so they are never cached.
        if (reqUri.getPath() == null) {
            return null;
        }

        try {
            // Only requests whose path ends in a listed image extension go further; everything
            // else returns null to the caller.
            if (! hasImageExtension(reqUri.getPath())) {
                return null;
            }

            String dirName = Init.webViewImgName;
            String lastPath = reqUri.getLastPathSegment();

            if (lastPath != null) {
                // String.replace strips every occurrence of the last segment, so for
                // /img/a/pic.png the directory name becomes Init.webViewImgName followed by
                // /img/a/.
                dirName += reqUri.getPath().replace(lastPath, "");
            }

            String dirPath = FileUtils.getCacheDirPath(activity, dirName);
            String extension;

            // The cache file name is the last segment run through FileUtils.removeExtension, with
            // a leading dot added.
            extension = lastPath;
            extension = FileUtils.removeExtension(extension);
            extension = "." + extension;

            String fileName = extension;

            String dirLog = "dirName: " + dirName;
            String fileLog = "fileName: " + fileName;

            InputStream inputStream;
            File dir = new File(dirPath);
            URL imgUrl;

            boolean dirExists = dir.exists();
            // mkdirs is attempted only when the directory is missing. dirReady is false only if
            // that creation fails, and then no download is attempted.
            boolean dirReady = !dirExists ? dir.mkdirs() : dirExists;

            boolean isNetworkAvailable = AppUtils.isNetworkConnected(activity);

            //缓存文件不存在且有网络时下载并写入缓存
            if (dirReady && isNetworkAvailable && !new File(dirPath, fileName).exists()) {
                // Downloads only when no cache file exists yet, so an existing entry is never
                // refreshed while online.
                imgUrl = new URL(url);
                inputStream = imgUrl.openStream();
                byte[] imgAry = HttpRequests.readBytes(inputStream);

                // The image bytes are stored as NO_WRAP Base64 text passed through
                // AuthCodeUtil.encrypt, and the offline read path reverses both steps in the
                // opposite order.
                String imgBase64 = Base64.encodeToString(imgAry, Base64.NO_WRAP);
                String encryptMsg = AuthCodeUtil.encrypt(imgBase64);

                String writeLog = "writeInternal " + imgAry.length + " <<";

                FileUtils.writeFileSafely(dirPath, fileName, encryptMsg.getBytes());
            }

            //如果有网络不读缓存
            if (isNetworkAvailable) {
                // While online the cached copy is never served; returning null makes WebView fetch
                // the image itself.
                return null;
            }

            // Offline path: read the stored text, decrypt it, then Base64-decode it back to the
            // image bytes.
            String encryptMsg = FileUtils.readFileText(dirPath, fileName);
            String decryptMsg = AuthCodeUtil.decrypt(encryptMsg);

            byte[] decryptImg = Base64.decode(decryptMsg, Base64.NO_WRAP);

            // The MIME type comes from the last segment's extension, not from anything recorded
            // when the image was cached.
            String mime = getMimeType(lastPath);
            WebResourceResponse result = new WebResourceResponse(
                    mime, "utf-8", new ByteArrayInputStream(decryptImg));

            return result;
        } catch (MalformedURLException ex) {
            return null;
        } catch (FileNotFoundException ex) {
            return null;
        } catch (IOException ex) {
            String errorLog = "" + ex;
        }
        return null;
    }

    private String getMimeType(String fileName) {
        //最后一个点的位置
        String extension = fileName.substring(fileName.lastIndexOf("."));
        String extensionLog = "extension: " + extension;

        String mime;

        switch (extension.toLowerCase()) {
            default: {
                mime = "image/*";
            } break;
            case ".jpg": {
                mime = "image/jpg";
            } break;
            case ".jpeg": {
                mime = "image/jpeg";
            } break;
            case ".gif": {
                mime = "image/gif";
            } break;
            case ".png": {
                mime = "image/png";
            } break;
        }

        return mime;
    }

    public void showLoading(Activity activity, String msg) {
        try {
            // Creates the dialog only when none is held, so repeated page starts reuse it. Any
            // exception from creation is swallowed and leaves the field null.
            if (loadingDialog == null) {
                loadingDialog = PageUtil.createProgressDialog(activity);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Lets a caller supply its own dialog; dismissLoading dismisses and drops it just like one
     * created here.
     */
    public void setLoadingDialog(AlertDialog dialog){
        this.loadingDialog =dialog;
    }

    public void dismissLoading() {
        try {
            // Nulling the field after dismiss lets the next showLoading build a fresh dialog; any
            // exception from dismiss is swallowed.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ex) {

        }
    }
}
