/*
 * Receives the URL reload that OfflineShowCallback starts when cached bytes could not be shown. On
 * success it starts a ReflectiveTask thread with the fresh bytes and the fetch task's MethodName,
 * activity, path and class; a failed reload ends the chain.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import app.task2.ReflectiveTask;

import com.galdador.oner.enums.MethodName;
import com.util.glide.GlideUtil;

public class OfflineRetryCallback implements GlideUtil.OnImgLoadWithByteLisener{

    public final OfflineShowCallback callback;

    public OfflineRetryCallback(OfflineShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onImgLoadedWithByte(int w, int h, byte[] bytes) {
        new Thread(new ReflectiveTask(
                (MethodName)callback.showTask.fetchTask.methodRef.get(), ImageListAdapter2.getActivity(callback.showTask.fetchTask.adapter), callback.showTask.fetchTask.path, bytes, callback.showTask.fetchTask.clazz)).start();
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable drawable) {
    }
}
