/*
 * Glide target for loadBytesWithByteCallback that does all its work off the UI thread. On success
 * it captures the intrinsic size and starts a ScaledBitmapTask, whose ScaledBitmapApplyTask makes
 * the single listener call and sets the image. Failures are passed to the listener with a null
 * exception replaced.
 */
package com.util.glide;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import com.bumptech.glide.request.animation.GlideAnimation;

public final class ScaledByteTarget extends GlideDrawableImageViewTarget {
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
    public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

        int wid = resource.getIntrinsicWidth();
        int hi = resource.getIntrinsicHeight();

        // Not calling super leaves the view as it is until ScaledBitmapApplyTask runs.
        new Thread(new ScaledBitmapTask(this, resource, wid, hi)).start();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        String message = "onLoadFailed " + e;
        if (listener != null) {
            if (e == null) {
                e = new Exception("404");
            }
            listener.onImgLoadFailed(e, errorDrawable);
        }
    }
}
