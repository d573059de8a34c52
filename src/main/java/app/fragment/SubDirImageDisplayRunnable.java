/*
 * Runs on the UI thread after SubDirImageLoadTask reads the cached file, decoding the bytes into
 * the task's ImageView at the held width and height with SubDirImageDisplayListener as the
 * callback.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class SubDirImageDisplayRunnable implements Runnable {
    public final SubDirImageLoadTask task;
    public final byte[] bytes;

    public SubDirImageDisplayRunnable(SubDirImageLoadTask task, byte[] bytes) {
        this.task = task;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        GlideUtil.loadBytesSizedWithCallback(task.fragment.getBaseActivity(), task.widthRef, task.heightRef, task.imageView,
                bytes, R.drawable.image_loading, new SubDirImageDisplayListener(this));
    }
}
