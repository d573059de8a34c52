/*
 * Shows HTML5 fullscreen video by laying the WebView-supplied view over the activity's decor view
 * in immersive mode, and turns page alert() calls into app dialogs. onShowCustomView records the
 * window's UI visibility flags and requested orientation before changing them, and
 * onHideCustomView restores both. While fullscreen, an OrientationEventListener lets the screen
 * follow the sensor once the device is held near landscape. The OnVideoListener hears about
 * creation, show, hide and alert confirmation.
 */
package com.util.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galdador.oner.R;
import com.util.common.AlertUtil;
import com.util.common.CallByRef;

public class VideoWebChromeClient extends WebChromeClient{
    public WebView webView;
    public Activity activity;
    public String title;
    public int originalOrientation;
    public int originalUiVisibility;
    public View customView;
    public OnVideoListener listener;
    /**
     * Both holders default to 0f until setRatioRefs replaces them with caller-owned holders.
     */
    public CallByRef<Float> firstFloatRef = new CallByRef<>(0f);
    public CallByRef<Float> secondFloatRef = new CallByRef<>(0f);
    public CustomViewCallback customViewCallback;
    public OrientationEventListener orientationListener;

    public interface OnVideoListener {
        void onAlertConfirmed();
        void onShowVideo(VideoWebChromeClient videoWebChromeClient);
        void onHideVideo(VideoWebChromeClient videoWebChromeClient);
        void onVideoWebChromeClientCreated(VideoWebChromeClient videoWebChromeClient);
    }

    public VideoWebChromeClient(WebView webView, Activity activity, String title, OnVideoListener listener) {
        this.webView = webView;
        this.activity = activity;
        this.title = title;
        this.listener = listener;
        // The listener is dereferenced here, so it must be non-null at construction even though
        // later calls check for null.
        listener.onVideoWebChromeClientCreated(this);
    }

    public static OnVideoListener getListener(VideoWebChromeClient client) {
        return client.listener;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // The alert does not block the page: result.cancel() runs at once, so the page's alert()
        // returns before the user responds. Returning true suppresses WebView's own dialog, and
        // the lambda given to AlertUtil reports onAlertConfirmed.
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
        if (activity == null) {
            return null;
        }
        // Decodes the drawable anew on every call; returns null when no activity is set.
        return BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), R.drawable.default_img);
    }

    public static Activity getActivity(VideoWebChromeClient client) {
        return client.activity;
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
        // Saved before the immersive flags and orientation change below, because onHideCustomView
        // restores exactly these values.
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

        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // 当手机横屏时切换为自动旋转，竖屏时保持当前状态
                if (isWithinRange(orientation, 90, 10) || isWithinRange(orientation, 270, 10)) {
                    // Once switched to sensor orientation, the activity stays that way until
                    // onHideCustomView restores the saved value; portrait readings change nothing.
                    getActivity(VideoWebChromeClient.this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }

            private boolean isWithinRange(int value, int target, int range) {
                // The bounds are exclusive: with target 90 and range 10, readings 81 to 99 match,
                // while 80 and 100 do not.
                return value > target - range && value < target + range;
            }
        };

        // Without a usable orientation sensor, the listener stays disabled and the orientation
        // remains whatever the activity requested.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }

    }

    @Override
    public void onHideCustomView() {
        // 退出全屏时解除监听
        if (orientationListener != null) {
            // The listener is stopped before the saved orientation is restored, so a late reading
            // cannot switch the activity back to sensor.
            orientationListener.disable();
            orientationListener = null;
        }

        // 从页面中移除自定义View
        ((FrameLayout) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        // 退出全屏
        activity.getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);
        // 切换为原始横竖屏
        activity.setRequestedOrientation(originalOrientation);
        // customViewCallback is dereferenced without a check, so this must follow a completed
        // onShowCustomView; WebView is told only after the window state is restored.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;

        if (listener != null) {
            listener.onHideVideo(this);
        }
    }

    public static Point getRealDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the areas taken by system bars.
        display.getRealSize(size);
        return size;
    }

    public void setRatioRefs(CallByRef<Float> firstFloatRef, CallByRef<Float> secondFloatRef) {
        // Stores the caller's holder objects themselves, so values set through either reference
        // are seen by both.
        this.firstFloatRef = firstFloatRef;
        this.secondFloatRef = secondFloatRef;
    }

}
