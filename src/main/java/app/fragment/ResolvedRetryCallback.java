/*
 * Handles the URL reload that ResolvedShowCallback starts after cached bytes fail to display; on
 * success it starts a ReflectiveTask thread with the downloaded bytes and the load task's
 * MethodName, activity, path and class, and a failed reload ends the chain.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import app.task2.ReflectiveTask;

import com.galdador.oner.enums.MethodName;
import com.util.glide.GlideUtil;

public class ResolvedRetryCallback implements GlideUtil.OnImgLoadWithByteLisener{

    public final ResolvedShowCallback callback;

    public ResolvedRetryCallback(ResolvedShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onImgLoadedWithByte(int w, int h, byte[] bytes) {
        new Thread(new ReflectiveTask(
                (MethodName)callback.showTask.loadTask.methodRef.get(), ImageListAdapter2.getActivity(callback.showTask.loadTask.adapter), callback.showTask.loadTask.path, bytes, callback.showTask.loadTask.clazz)).start();
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable drawable) {

    }
}
