package com.util.glide;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import b.c.a.n.e.h.b_2;
import b.c.a.r.e.e_2;
import app.common.BitmapUtils;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * On success the listener is called twice: once with the encoding made here, and again from
 * BitmapSizeApplyTask after a background re-encode.
 */
public final class ByteCallbackTarget extends e_2 {
    public final GlideUtil.OnImgLoadWithByteLisener listener;
    public final Activity activity;
    public final ImageView imageView;

    public ByteCallbackTarget(ImageView inTarget, GlideUtil.OnImgLoadWithByteLisener inListener, Activity inActivity, ImageView inImageView) {
        super(inTarget);
        listener = inListener;
        activity = inActivity;
        imageView = inImageView;
    }

    @Override
    public void onResourceReady(final b_2 resource, GlideAnimation<? super b_2> glideAnimation) {

        int wid = resource.getIntrinsicWidth();
        int hi = resource.getIntrinsicHeight();

        final byte[] bytes = BitmapUtils.drawableToJpeg(resource.getCurrent(), 100);
        if (listener != null) {
            listener.onImgLoadedWithByte(wid, hi, bytes);
        }

        // The view is only updated later, by BitmapSizeApplyTask on the UI thread.
        new Thread(new BitmapSizeTask(this, resource, wid, hi)).start();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        String message = "onLoadFailed " + e;
        if (listener != null) {
            // A null cause is replaced, so the listener never receives null.
            if (e == null) {
                e = new Exception("404");
            }
            listener.onImgLoadFailed(e, errorDrawable);
        }
    }
}
