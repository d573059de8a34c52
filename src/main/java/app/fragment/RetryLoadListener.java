/*
 * Listener for the url load started by FailedLoadListener. Once the bytes arrive, it starts a
 * ReflectiveTask on a new thread, using the original loader's method name, activity, folder and
 * type. A failed load is ignored.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import app.task2.ReflectiveTask;

import com.galdador.oner.enums.MethodName;
import com.util.glide.GlideUtil;

public class RetryLoadListener implements GlideUtil.OnImgLoadWithByteLisener {
    public final FailedLoadListener failedListener;

    public RetryLoadListener(FailedLoadListener failedListener) {
        this.failedListener = failedListener;
    }

    @Override
    public void onImgLoadedWithByte(int width, int height, byte[] bytes) {
        new Thread(new ReflectiveTask(
                (MethodName) failedListener.task.loader.methodRef.get(),
                failedListener.task.loader.adapter.getAdapterActivity(),
                failedListener.task.loader.folder,
                bytes,
                failedListener.task.loader.type
        )).start();
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable drawable) {
    }
}
