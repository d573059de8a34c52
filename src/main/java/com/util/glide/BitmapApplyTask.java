/*
 * Runs on the UI thread to finish a ByteImageTarget load: BitmapRotateTask encodes on a worker
 * thread and posts this task with runOnUiThread. It gives the owner's listener the JPEG bytes and
 * the intrinsic size captured at ready time, then shows either a square crop of the referenced
 * bitmap or the original drawable.
 */
package com.util.glide;

import android.graphics.Bitmap;

import app.common.BitmapUtils;

import com.util.common.CallByRef;

public class BitmapApplyTask implements Runnable {

    public final BitmapRotateTask task;
    public final byte[] bytes;
    /**
     * Raw CallByRef, so the value has to be cast to Bitmap when it is cropped.
     */
    public final CallByRef ref;

    public BitmapApplyTask(BitmapRotateTask inTask, byte[] inBytes, CallByRef inRef) {
        task = inTask;
        bytes = inBytes;
        ref = inRef;
    }

    @Override
    public void run() {

        GlideUtil.OnImgLoadWithByteLisener listener = task.owner.listener;
        if (listener != null) {
            listener.onImgLoadedWithByte(task.width, task.height, bytes);
        }
        // portrait images are shown cropped to a square
        if (task.height > task.width) {
            // Passes width as both crop sizes, e.g. a 600x900 image asks cropBitmap for 600x600
            // from the bitmap the ref holds.
            task.owner.imageView.setImageBitmap(BitmapUtils.cropBitmap(((Bitmap) ref.get()), task.width, task.width));
        } else {
            task.owner.imageView.setImageDrawable(task.resource);
        }

    }
}
