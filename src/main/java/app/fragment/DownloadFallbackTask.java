/*
 * Posted to the UI thread by DownloadTask when the cached file is missing or empty; it loads the
 * URL held in the task's data into the holder's image and thumbnail views and reports to a
 * DownloadFallbackCallback.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class DownloadFallbackTask implements Runnable{

    public final DownloadTask downloadTask;

    public DownloadFallbackTask(DownloadTask task) {

        this.downloadTask = task;
    }

    @Override
    public void run() {

        GlideUtil.loadUrlWithSpinner(ImageListAdapter2.getActivity(downloadTask.adapter), downloadTask.holder.imageView, downloadTask.holder.thumbView, (String) downloadTask.data, R.drawable.image_loading, new DownloadFallbackCallback(this));
    }

}
