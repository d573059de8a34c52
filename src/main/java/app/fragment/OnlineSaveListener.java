/*
 * Last step of the grid fallback: when the URL download succeeds, it starts a ReflectiveTask on a
 * new thread with the load task's method name, activity, name, bytes and type.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import app.task2.ReflectiveTask;

import com.util.glide.GlideUtil;

public class OnlineSaveListener implements GlideUtil.OnImgLoadWithByteLisener {
    public final OfflineLoadListener offlineListener;

    public OnlineSaveListener(OfflineLoadListener offlineListener) {
        this.offlineListener = offlineListener;
    }

    /**
     * Failures are ignored, so the item stays unsaved.
     */
    @Override
    public void onImgLoadFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onImgLoadedWithByte(int width, int height, byte[] bytes) {
        // The field chain leads back to the GridImageLoadTask that started the first attempt.
        new Thread(new ReflectiveTask(offlineListener.bytesTask.loadTask.methodRef.get(), ImageGridAdapter.getActivity(offlineListener.bytesTask.loadTask.adapter),
                offlineListener.bytesTask.loadTask.name, bytes, offlineListener.bytesTask.loadTask.type)).start();
    }
}
