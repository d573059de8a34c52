/*
 * Handles display of cached bytes from ResolvedShowTask. Unlike the View and Listener chains, a
 * successful display here also hands the bytes to a ReflectiveTask thread, tagged "online: ".
 * Failure reloads the URL in data at the same size into the holder's image view, with
 * ResolvedRetryCallback passing the downloaded bytes on.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import app.task2.ReflectiveTask;
import util.log.Logger;

import com.galdador.oner.R;
import com.galdador.oner.enums.MethodName;
import com.util.glide.GlideUtil;

public class ResolvedShowCallback implements GlideUtil.OnImgLoadWithByteLisener{

    public final ResolvedShowTask showTask;

    public ResolvedShowCallback(ResolvedShowTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void onImgLoadedWithByte(int w, int h, byte[] bytes) {
        Logger.newMessage("bytes: ").append(bytes.length).toString();
        Logger.startWithMessage(new Thread(new ReflectiveTask(
                (MethodName)showTask.loadTask.methodRef.get(), ImageListAdapter2.getActivity(showTask.loadTask.adapter), showTask.loadTask.path, bytes, showTask.loadTask.clazz)), "online: ").append(showTask.loadTask.path).toString();
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable drawable) {

        // The retry callback gets this object so it can reach the load task's MethodName, path and
        // class through showTask.
        GlideUtil.loadUrlSizedWithCallback(
                ImageListAdapter2.getActivity(showTask.loadTask.adapter), showTask.loadTask.widthRef, showTask.loadTask.heightRef,
                showTask.loadTask.holder.imageView, (String) showTask.loadTask.data,
                R.drawable.image_loading, new ResolvedRetryCallback(this));
    }
}
