/*
 * Callback for showing cached bytes found by DownloadTask: success only builds an "offline: " log
 * message with the path and failure is ignored, so, unlike the fallback path, no ReflectiveTask is
 * started here.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import util.log.Logger;

import com.util.glide.GlideUtil;

public class DownloadSuccessCallback implements GlideUtil.OnImgLoadWithByteLisener{

    public final DownloadSuccessTask successTask;

    public DownloadSuccessCallback(DownloadSuccessTask successTask) {
        this.successTask = successTask;
    }

    @Override
    public void onImgLoadedWithByte(int i, int i1, byte[] bytes) {
        Logger.newMessage("offline: ").append(successTask.downloadTask.path).toString();
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable drawable) {

    }
}
