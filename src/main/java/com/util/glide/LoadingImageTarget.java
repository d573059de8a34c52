/*
 * Glide target for loadUrlWithLoadingAnim that ties the load to a spinner view and its animation.
 * When the drawable is ready it captures the intrinsic size and starts a ByteComputeTask thread,
 * whose UiByteResultTask reports the JPEG bytes, hides and stops the spinner and shows the
 * drawable without cropping. On failure the spinner is hidden three seconds later, and the
 * listener is not called.
 */
package com.util.glide;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import com.bumptech.glide.request.animation.GlideAnimation;

import java.lang.ref.WeakReference;

public final class LoadingImageTarget extends GlideDrawableImageViewTarget {
    public final ImageView spinner;
    public final AnimationDrawable spinnerAnimation;
    public final GlideUtil.OnImgLoadWithByteLisener listener;
    public final Activity activity;
    public final ImageView imageView;

    public LoadingImageTarget(ImageView inTarget, ImageView inSpinner, AnimationDrawable inSpinnerAnimation, Activity inActivity, GlideUtil.OnImgLoadWithByteLisener inListener, ImageView inImageView) {
        super(inTarget);
        spinner = inSpinner;
        spinnerAnimation = inSpinnerAnimation;
        activity = inActivity;
        listener = inListener;
        imageView = inImageView;
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

        int wid = resource.getIntrinsicWidth();
        int hi = resource.getIntrinsicHeight();

        // encoding runs off the UI thread
        new Thread(new ByteComputeTask(this, resource, wid, hi)).start();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        String message = "" + e;
        // Weak references let the spinner and animation be collected during the delay. The
        // runnable then does nothing for any that are gone.
        final WeakReference<ImageView> spin = new WeakReference<>(spinner);
        final WeakReference<AnimationDrawable> anim = new WeakReference<>(spinnerAnimation);
        // new Handler() uses the current Looper, the main thread for Glide callbacks, so hiding
        // and stopping happen there after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView s = spin.get();
                AnimationDrawable a = anim.get();
                if (s != null) {
                    s.setVisibility(View.GONE);
                }
                if (a != null) {
                    a.stop();
                }
            }
        }, 3000);
    }

}
