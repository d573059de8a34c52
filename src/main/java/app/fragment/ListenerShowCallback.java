/*
 * Receives the result of showing cached bytes in ListenerShowTask. Success forwards width, height
 * and bytes to the optional listener without starting a ReflectiveTask. Failure retries from the
 * URL in the load task's data, with the same size holders and view, and hands the result to
 * ListenerRetryCallback.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import util.log.Logger;

import com.galdador.oner.R;
import com.galdador.oner.adapter.HomeChannelAdpt;
import com.util.glide.GlideUtil;

public class ListenerShowCallback implements GlideUtil.OnImgLoadWithByteLisener{

    public final ListenerShowTask showTask;

    public ListenerShowCallback(ListenerShowTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void onImgLoadedWithByte(int imageWidth, int imageHeight, byte[] bytes) {

        Logger.newMessage("bytes: ").append(bytes.length).toString();
        String logMessage = "online: " + showTask.loadTask.path;

        HomeChannelAdpt.OnImgLoadWithByteLisener listener = showTask.loadTask.listener;
        if(listener != null)
            listener.onImgLoadedWithByte(imageWidth, imageHeight, bytes);
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable drawable) {

        // data is cast to String as the URL; the retry callback gets this object so it can reach
        // the load task through showTask.
        GlideUtil.loadUrlSized(
                ImageListAdapter2.getActivity(showTask.loadTask.adapter), showTask.loadTask.widthRef, showTask.loadTask.heightRef,
                showTask.loadTask.view, (String) showTask.loadTask.data,
                R.drawable.image_loading, new ListenerRetryCallback(this));
    }
}
