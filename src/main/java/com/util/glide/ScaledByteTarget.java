package com.util.glide;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import b.c.a.n.e.h.b_2;
import b.c.a.r.e.e_2;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Unlike ByteImageTarget, nothing is encoded here. The listener is told once, from
 * ScaledBitmapApplyTask on the UI thread.
 */
public final class ScaledByteTarget extends e_2 {
    public final GlideUtil.OnImgLoadWithByteLisener listener;
    public final Activity activity;
    public final ImageView imageView;

    public ScaledByteTarget(ImageView inTarget, GlideUtil.OnImgLoadWithByteLisener inListener, Activity inActivity, ImageView inImageView) {
        super(inTarget);
        listener = inListener;
        activity = inActivity;
        imageView = inImageView;
    }

    @Override
    public void onResourceReady(final b_2 resource, GlideAnimation<? super b_2> glideAnimation) {

        int wid = resource.getIntrinsicWidth();
        int hi = resource.getIntrinsicHeight();

        new Thread(new ScaledBitmapTask(this, resource, wid, hi)).start();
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
