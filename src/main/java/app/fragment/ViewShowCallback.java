/*
 * Receives the result of showing cached bytes in ViewShowTask. Success starts no ReflectiveTask
 * and only logs the byte count. Failure reloads the URL in data into the same view at the same
 * size, and ViewRetryCallback passes the downloaded bytes on.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import util.log.Logger;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class ViewShowCallback implements GlideUtil.OnImgLoadWithByteLisener{

    public final ViewShowTask showTask;

    public ViewShowCallback(ViewShowTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void onImgLoadedWithByte(int w, int h, byte[] bytes) {
        Logger.newMessage("bytes: ").append(bytes.length).toString();
        String logMessage = "online: " + showTask.loadTask.path;
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable drawable) {

        // data is cast to String as the URL; the retry callback gets this object to reach the load
        // task through showTask.
        GlideUtil.loadUrlSizedWithCallback(
                ImageListAdapter2.getActivity(showTask.loadTask.adapter), showTask.loadTask.widthRef, showTask.loadTask.heightRef,
                showTask.loadTask.view, (String) showTask.loadTask.data,
                R.drawable.image_loading, new ViewRetryCallback(this));
    }
}
