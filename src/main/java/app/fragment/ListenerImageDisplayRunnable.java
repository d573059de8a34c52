/*
 * Posted to the UI thread by ListenerImageLoadTask, it decodes the cached bytes into the task's
 * ImageView at the held size and attaches ListenerImageDisplayListener for the result.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class ListenerImageDisplayRunnable implements Runnable {
    public final ListenerImageLoadTask task;
    public final byte[] bytes;

    public ListenerImageDisplayRunnable(ListenerImageLoadTask task, byte[] bytes) {
        this.task = task;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        GlideUtil.loadBytesSized(task.fragment.getBaseActivity(), task.widthRef, task.heightRef, task.imageView,
                bytes, R.drawable.image_loading, new ListenerImageDisplayListener(this));
    }
}
