/*
 * Callback for ListenerImageDisplayRunnable's decode: on success it logs the byte count and
 * forwards width, height and bytes to the task's listener if it is not null, and failures never
 * reach the listener.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import com.util.glide.GlideUtil;

import util.log.Logger;

public class ListenerImageDisplayListener implements GlideUtil.OnImgLoadWithByteLisener {
    public final ListenerImageDisplayRunnable runnable;

    public ListenerImageDisplayListener(ListenerImageDisplayRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onImgLoadedWithByte(int width, int height, byte[] byteArray) {
        Logger.logMessage("bytes: ").append(byteArray.length).toString();
        String onlineText = "online: " + runnable.task.suffix;

        // Call the listener if it's not null
        if (runnable.task.listener != null) {
            runnable.task.listener.onImgLoadedWithByte(width, height, byteArray);
        }
    }
}
