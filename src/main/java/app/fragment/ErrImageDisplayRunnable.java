/*
 * Runs on the UI thread, posted by ErrImageLoadTask, and decodes the cached bytes into the task's
 * ImageView at the task's size, with ErrImageDisplayListener deciding what happens next.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class ErrImageDisplayRunnable implements Runnable {
    public final ErrImageLoadTask task;
    public final byte[] bytes;

    public ErrImageDisplayRunnable(ErrImageLoadTask task, byte[] bytes) {
        this.task = task;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        GlideUtil.loadBytesSizedWithErrorCallback(task.fragment.getBaseActivity(), task.widthRef, task.heightRef, task.imageView, bytes, R.drawable.image_loading, new ErrImageDisplayListener(this));
    }
}
