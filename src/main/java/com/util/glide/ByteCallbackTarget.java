/*
 * Glide target used by loadUrlSized. It reports the loaded image to a byte listener and leaves the
 * view update to a worker thread. onResourceReady encodes once on the UI thread for an immediate
 * callback, then starts BitmapSizeTask, whose BitmapSizeApplyTask calls the listener a second time
 * and sets the image.
 */
package com.util.glide;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import app.common.BitmapUtils;

import com.bumptech.glide.request.animation.GlideAnimation;

public final class ByteCallbackTarget extends GlideDrawableImageViewTarget {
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
    public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

        int wid = resource.getIntrinsicWidth();
        int hi = resource.getIntrinsicHeight();

        // Encodes here on the thread that delivers the resource, so the listener hears before any
        // worker thread starts.
        final byte[] bytes = BitmapUtils.drawableToJpeg(resource.getCurrent(), 100);
        if (listener != null) {
            listener.onImgLoadedWithByte(wid, hi, bytes);
        }

        // super.onResourceReady is not called, so the view only changes when BitmapSizeApplyTask
        // runs.
        new Thread(new BitmapSizeTask(this, resource, wid, hi)).start();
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
