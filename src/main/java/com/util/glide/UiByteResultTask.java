/*
 * Final UI-thread step of a LoadingImageTarget load, posted by ByteComputeTask. It reports the
 * captured size and JPEG bytes, stops the spinner and sets the drawable uncropped.
 */
package com.util.glide;

import android.view.View;

public class UiByteResultTask implements Runnable {

    public final ByteComputeTask task;
    public final byte[] bytes;

    public UiByteResultTask(ByteComputeTask inTask, byte[] inBytes) {
        task = inTask;
        bytes = inBytes;

    }

    @Override
    public void run() {
        GlideUtil.OnImgLoadWithByteLisener listener = task.owner.listener;
        if (listener != null) {
            listener.onImgLoadedWithByte(task.width, task.height, bytes);
        }
        // The spinner is hidden only after the listener call, so the listener runs while the
        // spinner is still visible.
        task.owner.spinner.setVisibility(View.GONE);
        task.owner.spinnerAnimation.stop();
        task.owner.imageView.setImageDrawable(task.resource);

    }
}
