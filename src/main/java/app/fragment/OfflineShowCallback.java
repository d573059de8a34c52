/*
 * Reports how showing OfflineShowTask's cached bytes went. Success only builds an "offline: "
 * message with the path. Failure reloads the URL in data into the holder's image view and passes
 * the result to OfflineRetryCallback, which forwards new bytes to ReflectiveTask.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import util.log.Logger;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class OfflineShowCallback implements GlideUtil.OnImgLoadWithByteLisener{

    public final OfflineShowTask showTask;

    public OfflineShowCallback(OfflineShowTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void onImgLoadedWithByte(int i, int i1, byte[] bytes) {
        Logger.newMessage("offline: ").append(showTask.fetchTask.path).toString();
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable drawable) {

        // cached bytes failed to load: fall back to the url
        GlideUtil.loadUrlWithByteRotate(
                ImageListAdapter2.getActivity(showTask.fetchTask.adapter), showTask.fetchTask.holder.imageView, (String) showTask.fetchTask.data,
                R.drawable.image_loading, new OfflineRetryCallback(this));
    }
}
