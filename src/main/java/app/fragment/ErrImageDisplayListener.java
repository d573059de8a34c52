/*
 * Handles the result of decoding cached bytes for ErrImageLoadTask. Success is logged and
 * forwarded to the task's listener, and failure falls back to loading the task's source as a URL,
 * with ErrImageFallbackListener handling that second attempt.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

import util.log.Logger;

public class ErrImageDisplayListener implements GlideUtil.OnImgLoadWithByteErrLisener {
    public final ErrImageDisplayRunnable runnable;

    public ErrImageDisplayListener(ErrImageDisplayRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable errorDrawable) {
        // source is cast to String for the fallback, and the task's width and height holders are
        // reused for the network load.
        GlideUtil.loadUrlSizedWithErrorCallback(runnable.task.fragment.getBaseActivity(), runnable.task.widthRef, runnable.task.heightRef, runnable.task.imageView, (String) runnable.task.source, R.drawable.image_loading, new ErrImageFallbackListener(this));
    }

    @Override
    public void onImgLoadedWithByte(int width, int height, byte[] byteArray) {
        Logger.logMessage("offline: ").append(runnable.task.name).toString();

        // Call the listener if it's not null
        if (runnable.task.listener != null) {
            runnable.task.listener.onImgLoadedWithByte(width, height, byteArray);
        }
    }
}
