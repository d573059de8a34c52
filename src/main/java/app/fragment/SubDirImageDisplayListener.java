/*
 * Callback for SubDirImageDisplayRunnable's decode: success only logs the byte count, and failure
 * is ignored, so loadImageByRef's offline path reports nothing back to the caller.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import com.util.glide.GlideUtil;

import util.log.Logger;

public class SubDirImageDisplayListener implements GlideUtil.OnImgLoadWithByteLisener {
    public final SubDirImageDisplayRunnable runnable;

    public SubDirImageDisplayListener(SubDirImageDisplayRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onImgLoadedWithByte(int width, int height, byte[] byteArray) {
        Logger.logMessage("bytes: ").append(byteArray.length).toString();
        String onlineText = "online: " + runnable.task.suffix;
    }
}
