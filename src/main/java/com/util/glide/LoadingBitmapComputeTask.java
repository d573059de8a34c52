/*
 * Worker-thread step of LoadingBitmapTarget: encodes the drawable's current frame as quality-100
 * JPEG and posts a LoadingBitmapUiTask to the activity's UI thread. That task reports the bytes
 * and the captured size, stops the spinner and shows the image.
 */
package com.util.glide;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import app.common.BitmapUtils;

public class LoadingBitmapComputeTask implements Runnable{
    public final LoadingBitmapTarget owner;
    public final GlideDrawable resource;
    public final int width;
    public final int height;

    public LoadingBitmapComputeTask(LoadingBitmapTarget inOwner, GlideDrawable inResource, int inWidth, int inHeight) {
        owner = inOwner;
        resource = inResource;
        width = inWidth;
        height = inHeight;
    }

    @Override
    public void run() {
        final byte[] bytes = BitmapUtils.drawableToJpeg(resource.getCurrent(), 100);
        owner.activity.runOnUiThread(new LoadingBitmapUiTask(this, bytes));
    }
}
