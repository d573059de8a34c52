/*
 * UI-thread step that shows the bytes read by OfflineFetchTask in the holder's image view only,
 * through GlideUtil.loadBytesWithByteCallback, with OfflineShowCallback deciding whether to retry
 * from the URL.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class OfflineShowTask implements Runnable{

    public final OfflineFetchTask fetchTask;
    public final byte[] bytes;

    public OfflineShowTask(OfflineFetchTask fetchTask, byte[] bytes) {
        this.fetchTask = fetchTask;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        GlideUtil.loadBytesWithByteCallback(
                ImageListAdapter2.getActivity(fetchTask.adapter), fetchTask.holder.imageView, bytes,
                R.drawable.image_loading,
                new OfflineShowCallback(this)
        );
    }
}
