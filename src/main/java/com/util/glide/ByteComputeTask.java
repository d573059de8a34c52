/*
 * Worker-thread step of LoadingImageTarget: encodes the drawable's current frame as quality-100
 * JPEG, then posts a UiByteResultTask to the activity's UI thread. That task reports the bytes and
 * the captured size, stops the spinner and shows the drawable uncropped.
 */
package com.util.glide;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import app.common.BitmapUtils;

public class ByteComputeTask implements Runnable{
    public final LoadingImageTarget owner;
    public final GlideDrawable resource;
    public final int width;
    public final int height;

    public ByteComputeTask(LoadingImageTarget inOwner, GlideDrawable inResource, int inWidth, int inHeight) {
        owner = inOwner;
        resource = inResource;
        width = inWidth;
        height = inHeight;
    }

    @Override
    public void run() {
        final byte[] bytes = BitmapUtils.drawableToJpeg(resource.getCurrent(), 100);
        owner.activity.runOnUiThread(new UiByteResultTask(this, bytes));
    }
}
