/*
 * Runs on the UI thread after ImageLoadTask has read the cached file, and decodes those bytes into
 * the task's ImageView at the size held by the task's width and height holders.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class ImageDisplayRunnable implements Runnable {
    public final ImageLoadTask task;
    public final byte[] bytes;

    public ImageDisplayRunnable(ImageLoadTask task, byte[] bytes) {
        this.task = task;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        GlideUtil.loadBytesSized(task.fragment.getBaseActivity(), task.widthRef, task.heightRef, task.imageView, bytes, R.drawable.image_loading, new ImageDisplayListener(this));
    }
}
