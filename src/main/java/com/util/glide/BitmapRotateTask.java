/*
 * Worker-thread step of a ByteImageTarget load: encodes the drawable's current frame as
 * quality-100 JPEG and posts a BitmapApplyTask, carrying the bytes and bitmap reference, to the
 * activity's UI thread.
 */
package com.util.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import app.common.BitmapUtils;

import com.util.common.CallByRef;

public class BitmapRotateTask implements Runnable {

    public final ByteImageTarget owner;
    public final GlideDrawable resource;
    public final int width;
    public final int height;

    public BitmapRotateTask(ByteImageTarget inOwner, GlideDrawable inResource, int inWidth, int inHeight) {
        owner = inOwner;
        resource = inResource;
        width = inWidth;
        height = inHeight;
    }

    @Override
    public void run() {
        // Starts as a 1x1 RGB_565 bitmap, so the ref is never empty; the apply task crops whatever
        // it holds after drawableToJpegRef.
        CallByRef<Bitmap> bitmapRef = new CallByRef<>(Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
        byte[] bytesSc = BitmapUtils.drawableToJpegRef(resource.getCurrent(), 100, bitmapRef);
        owner.activity.runOnUiThread(new BitmapApplyTask(this, bytesSc, bitmapRef));
    }
}
