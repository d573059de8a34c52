/*
 * Displays bytes read by a PagerLoadTask in its view via Glide, passing the task's width and
 * height holders and reporting to a PagerOfflineListener.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class PagerBytesTask implements Runnable {
    public final PagerLoadTask loadTask;
    public final byte[] bytes;

    public PagerBytesTask(PagerLoadTask loadTask, byte[] bytes) {
        this.loadTask = loadTask;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        GlideUtil.loadBytesSizedWithCallback(ImagePagerAdapter.getActivity(loadTask.adapter), loadTask.widthRef, loadTask.heightRef, loadTask.view, bytes, R.drawable.image_loading, new PagerOfflineListener(this));
    }
}
