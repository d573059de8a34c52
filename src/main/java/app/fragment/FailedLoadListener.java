/*
 * Callback for decoding cached image bytes. When decoding fails, it loads the loader's url into
 * the same view through Glide and passes a RetryLoadListener that handles the downloaded bytes. A
 * successful load only builds a log message.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

import app.logging.Logger;

public class FailedLoadListener implements GlideUtil.OnImgLoadWithByteLisener {
    public final LoadImageTask task;

    public FailedLoadListener(LoadImageTask task) {
        this.task = task;
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable drawable) {
        String message = "onImgLoadFailed: " + e;
        // The url is cast to String here, so this path needs the loader to carry a String url.
        GlideUtil.loadUrlWithByteRotate(task.loader.adapter.getAdapterActivity(), task.loader.view,
                (String) task.loader.url, R.drawable.image_loading, new RetryLoadListener(this));
    }

    @Override
    public void onImgLoadedWithByte(int width, int height, byte[] bytes) {
        Logger.newBuilder("onImgLoadedWithByte offline: ").append(task.loader.folder).append(" bytes:").append(bytes.length)
                .toString();
    }
}
