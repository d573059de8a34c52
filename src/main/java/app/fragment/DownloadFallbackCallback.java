/*
 * Receives the outcome of the URL load that DownloadFallbackTask starts when no cached copy was
 * found. On success the downloaded bytes, together with the MethodName, activity, path and class
 * held by the original DownloadTask, go to a new ReflectiveTask thread; a failed load is ignored.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import app.task2.ReflectiveTask;
import util.log.Logger;

import com.galdador.oner.enums.MethodName;
import com.util.glide.GlideUtil;

public class DownloadFallbackCallback implements GlideUtil.OnImgLoadWithByteLisener{

    public final DownloadFallbackTask fallbackTask;

    public DownloadFallbackCallback(DownloadFallbackTask fallbackTask) {
        this.fallbackTask = fallbackTask;
    }

    @Override
    public void onImgLoadedWithByte(int imageWidth, int imageHeight, byte[] bytes) {
        // The thread and a "download: " tag go to Logger.startWithMessage, and the DownloadTask's
        // path is appended to the builder it returns.
        Logger.startWithMessage(new Thread(new ReflectiveTask(
                (MethodName)fallbackTask.downloadTask.methodRef.get(), ImageListAdapter2.getActivity(fallbackTask.downloadTask.adapter),
                fallbackTask.downloadTask.path, bytes, fallbackTask.downloadTask.clazz)), "download: ").append(fallbackTask.downloadTask.path).toString();
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable drawable) {

    }
}
