/*
 * Result callback for ImageDisplayRunnable: a successful decode logs the byte count and is
 * forwarded to the task's listener when one was given, and a failed decode is ignored.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import com.util.glide.GlideUtil;

import util.log.Logger;

public class ImageDisplayListener implements GlideUtil.OnImgLoadWithByteLisener {
    public final ImageDisplayRunnable runnable;

    public ImageDisplayListener(ImageDisplayRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onImgLoadedWithByte(int width, int height, byte[] byteArray) {
        Logger.logMessage("bytes: ").append(byteArray.length).toString();
        String onlineText = "online: " + runnable.task.name;

        // Call the listener if it's not null
        if (runnable.task.listener != null) {
            runnable.task.listener.onImgLoadedWithByte(width, height, byteArray);
        }
    }
}
