/*
 * Used by ShowOfflineImageTask when the holder has no thumbnail view, so the bytes it receives
 * come from the cache. On success it hands them with the load task's MethodName, activity, path
 * and class to a ReflectiveTask thread through Logger.startWithMessage with an "offline1: " tag;
 * failures are ignored.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import app.task2.ReflectiveTask;
import util.log.Logger;

import com.galdador.oner.enums.MethodName;
import com.util.glide.GlideUtil;

public class OnlineLoadCallback implements GlideUtil.OnImgLoadWithByteLisener{

    public final ShowOfflineImageTask showTask;

    public OnlineLoadCallback(ShowOfflineImageTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void onImgLoadedWithByte(int w, int h, byte[] bytes) {
        Logger.newMessage("bytes: ").append(bytes.length).toString();
        Logger.startWithMessage(new Thread(new ReflectiveTask(
                (MethodName)showTask.loadTask.methodRef.get(), ImageListAdapter2.getActivity(showTask.loadTask.adapter), showTask.loadTask.path, bytes, showTask.loadTask.clazz)), "offline1: ").append(showTask.loadTask.path).toString();
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable drawable) {

    }
}
