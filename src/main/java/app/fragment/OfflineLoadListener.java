/*
 * Receives the result of decoding grid bytes: success is only logged, and failure retries from the
 * source URL with an OnlineSaveListener that saves the download.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import app.util.Logger;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class OfflineLoadListener implements GlideUtil.OnImgLoadWithByteLisener {
    public final ImageBytesTask bytesTask;

    public OfflineLoadListener(ImageBytesTask bytesTask) {
        this.bytesTask = bytesTask;
    }

    @Override
    public void onImgLoadedWithByte(int width, int height, byte[] bytes) {
        // Logs the item name and byte count; no save is started here.
        Logger.newBuilder("offline: ").append(bytesTask.loadTask.name).append(" bytes:").append(bytes.length).toString();
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable errorDrawable) {
        // The fallback casts loadTask.source to String, so it needs a URL source.
        GlideUtil.loadUrlWithByteRotate(ImageGridAdapter.getActivity(bytesTask.loadTask.adapter), bytesTask.loadTask.view, (String) bytesTask.loadTask.source, R.drawable.image_loading, new OnlineSaveListener(this));
    }
}
