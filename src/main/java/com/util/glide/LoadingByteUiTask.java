package com.util.glide;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import app.common.BitmapUtils;

/**
 * UI-thread finish for LoadingByteTarget. The listener runs before the spinner is hidden, so a
 * throwing listener leaves the spinner running.
 */
public class LoadingByteUiTask implements Runnable {

    public final LoadingByteComputeTask task;
    public final byte[] bytes;

    public LoadingByteUiTask(LoadingByteComputeTask inTask, byte[] inBytes) {
        task = inTask;
        bytes = inBytes;

    }

    @Override
    public void run() {

        GlideUtil.OnImgLoadWithByteLisener listener = task.owner.listener;
        if (listener != null) {
            listener.onImgLoadedWithByte(task.width, task.height, bytes);
        }
        task.owner.spinner.setVisibility(View.GONE);
        task.owner.spinnerAnimation.stop();
        // portrait images are shown cropped to a square
        if (task.height > task.width && task.resource instanceof GlideBitmapDrawable) {
            // The crop reads the bitmap from the resource itself, not from the encoding. Other
            // resource types are shown uncropped.
            Bitmap b = ((GlideBitmapDrawable)task.resource).getBitmap();
            task.owner.imageView.setImageBitmap(BitmapUtils.cropBitmap(b, task.width, task.width));
        }
        else {
            task.owner.imageView.setImageDrawable(task.resource);
        }

    }
}
