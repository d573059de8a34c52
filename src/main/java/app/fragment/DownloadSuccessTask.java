/*
 * Posted to the UI thread by DownloadTask when the cached file has content; it shows those bytes
 * in the holder's image and thumbnail views and reports to a DownloadSuccessCallback.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class DownloadSuccessTask implements Runnable{

    public final DownloadTask downloadTask;
    /**
     * Never null or empty, because DownloadTask only builds this task after checking both.
     */
    public final byte[] bytes;

    public DownloadSuccessTask(DownloadTask task, byte[] bytes) {
        this.downloadTask = task;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        GlideUtil.loadBytesWithSpinner(
                ImageListAdapter2.getActivity(downloadTask.adapter), downloadTask.holder.imageView, downloadTask.holder.thumbView,
                bytes, R.drawable.image_loading,
                new DownloadSuccessCallback(this)
        );
    }
}
