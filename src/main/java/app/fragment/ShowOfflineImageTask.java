/*
 * UI-thread step that shows the bytes read by OfflineLoadTask, choosing the Glide call and
 * callback by whether the holder has a thumbnail view. Neither branch can retry from a URL, since
 * OfflineLoadTask holds none.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class ShowOfflineImageTask implements Runnable{

    public final OfflineLoadTask loadTask;
    public final byte[] bytes;

    public ShowOfflineImageTask(OfflineLoadTask loadTask, byte[] bytes) {

        this.loadTask = loadTask;
        this.bytes = bytes;
    }

    @Override
    public void run() {

        // No thumbnail: show in imageView alone and let OnlineLoadCallback pass the bytes to
        // ReflectiveTask. With one: show in both views, and OfflineLoadCallback only logs.
        if(loadTask.holder.thumbView == null){

            GlideUtil.loadBytesWithByteCallback(ImageListAdapter2.getActivity(loadTask.adapter),
                    loadTask.holder.imageView, bytes,
                    R.drawable.image_loading, new OnlineLoadCallback(this));
        }
        else{

            // using thumb imgview
            GlideUtil.loadBytesWithSpinner(
                    ImageListAdapter2.getActivity(loadTask.adapter), loadTask.holder.imageView, loadTask.holder.thumbView,
                    bytes, R.drawable.image_loading,
                    new OfflineLoadCallback(this)
            );
        }
    }
}
