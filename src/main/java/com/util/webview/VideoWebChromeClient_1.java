/*
 * Shows HTML5 fullscreen video by laying the WebView-supplied view over the activity's decor view
 * in immersive mode, and shows page alert() messages in app dialogs. onShowCustomView saves the
 * window's UI visibility flags and requested orientation, and onHideCustomView restores them after
 * removing the view. While fullscreen, a system UI listener adds a bottom margin equal to the
 * navigation bar height whenever the bar is visible, and removes it when the bar hides.
 */
package com.util.webview;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galdador.oner.R;
import com.util.common.AlertUtil;

public class VideoWebChromeClient_1 extends WebChromeClient{
    public WebView webView;
    public Activity activity;
    public String title;
    public int originalOrientation;
    public int originalUiVisibility;
    public View customView;
    public CustomViewCallback customViewCallback;
    public OnVideoListener listener;

    public interface OnVideoListener {
        void onAlertConfirmed();
        void onShowVideo(VideoWebChromeClient_1 videoWebChromeClient);
        void onHideVideo(VideoWebChromeClient_1 videoWebChromeClient);
    }

    public VideoWebChromeClient_1(WebView webView, Activity activity, String title, OnVideoListener listener) {
        this.webView = webView;
        this.activity = activity;
        this.title = title;
        this.listener = listener;
    }

    public static OnVideoListener getListener(VideoWebChromeClient_1 client) {
        return client.listener;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // The alert does not block the page: result.cancel() runs at once, so alert() returns
        // before the user responds, and returning true suppresses WebView's own dialog.
        AlertUtil.showWebAlert(activity, title, message, view -> {
            if (getListener(this) != null) {
                getListener(this).onAlertConfirmed();
            }
        }, null);

        result.cancel();
        return true;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The default poster is returned whenever the activity is set, for inline video too.
        if (activity == null) {
            return null;
        }
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_img);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A show request that arrives while a view is displayed hides the current one and does not
        // display the new view.
        if (customView != null) {
            onHideCustomView();
            return;
        }
        if (listener != null) {
            listener.onShowVideo(this);
        }
        customView = view;
        // 设置背景色为黑色
        customView.setBackgroundColor(Color.BLACK);
        // Saved before the immersive flags are applied, because onHideCustomView restores exactly
        // these values.
        originalUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        originalOrientation = activity.getRequestedOrientation();
        customViewCallback = callback;
        // 添加自定义View到页面
        ((FrameLayout) activity.getWindow().getDecorView()).addView(customView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        Animation fadeIn = AnimationUtils.loadAnimation(activity,  R.anim.fade_in);
        fadeIn.setStartOffset(0);
        customView.startAnimation(fadeIn);
        // 设置全屏
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);

        // Whenever the HIDE_NAVIGATION bit is clear, the view gets a bottom margin equal to the
        // navigation bar height; once the bit is set again, the margin goes back to 0.
        customView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                // Navigation bar is visible, make sure customView is not covered
                setBottomMargin(getNavigationBarHeight());
            } else {
                // Navigation bar is hidden, reset bottom margin
                setBottomMargin(0);
            }
        });
    }

    public void setBottomMargin(int margin) {
        // The cast holds because the view was added with FrameLayout.LayoutParams; customView must
        // be set, so this only applies while fullscreen.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) customView.getLayoutParams();
        params.bottomMargin = margin;
        customView.setLayoutParams(params);
    }

    public int getNavigationBarHeight() {
        Resources resources = activity.getResources();
        // Looks up the framework dimension by name. An id of 0 means the platform defines none,
        // and the height is then treated as 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    @Override
    public void onHideCustomView() {
        // The listener is told before the view is removed, so it still sees the fullscreen view
        // attached.
        if (listener != null) {
            listener.onHideVideo(this);
        }
        // 从页面中移除自定义View
        ((FrameLayout) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        // 退出全屏
        activity.getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);
        // 切换为原始横竖屏
        activity.setRequestedOrientation(originalOrientation);
        // customViewCallback is dereferenced without a check, so this must follow a completed
        // onShowCustomView.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

}
