/*
 * Shows image bytes already read for a grid cell, loading them via Glide into the load task's
 * view; an OfflineLoadListener wrapping this task handles decode success or failure.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class ImageBytesTask implements Runnable {
    public final GridImageLoadTask loadTask;
    public final byte[] bytes;

    public ImageBytesTask(GridImageLoadTask loadTask, byte[] bytes) {
        this.loadTask = loadTask;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        GlideUtil.loadBytesWithByteCallback(ImageGridAdapter.getActivity(loadTask.adapter), loadTask.view, bytes, R.drawable.image_loading, new OfflineLoadListener(this));
    }
}
