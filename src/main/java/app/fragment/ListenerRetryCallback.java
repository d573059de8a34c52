/*
 * Handles the URL reload that ListenerShowCallback starts when cached bytes fail to display. On
 * success it starts a ReflectiveTask thread with the downloaded bytes and the load task's
 * MethodName, activity, path and class, then forwards the size and bytes to the caller's listener
 * if one was given; a failed reload ends the chain.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import app.task2.ReflectiveTask;

import com.galdador.oner.adapter.HomeChannelAdpt;
import com.galdador.oner.enums.MethodName;
import com.util.glide.GlideUtil;

public class ListenerRetryCallback implements GlideUtil.OnImgLoadWithByteLisener{

    public final ListenerShowCallback callback;

    public ListenerRetryCallback(ListenerShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onImgLoadedWithByte(int imageWidth, int imageHeight, byte[] bytes) {
        new Thread(new ReflectiveTask(
                (MethodName)callback.showTask.loadTask.methodRef.get(), ImageListAdapter2.getActivity(callback.showTask.loadTask.adapter), callback.showTask.loadTask.path, bytes, callback.showTask.loadTask.clazz)).start();

        // The listener runs after the ReflectiveTask thread is started, so both may use the same
        // bytes array at once.
        HomeChannelAdpt.OnImgLoadWithByteLisener listener = callback.showTask.loadTask.listener;
        if(listener != null)
            listener.onImgLoadedWithByte(imageWidth, imageHeight, bytes);
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable drawable) {

    }
}
