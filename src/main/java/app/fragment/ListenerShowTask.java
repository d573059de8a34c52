/*
 * UI-thread step that shows the bytes read by ListenerLoadTask in its view, sized by its width and
 * height holders, with ListenerShowCallback handling success or falling back to the URL.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class ListenerShowTask implements Runnable{

    public final ListenerLoadTask loadTask;
    public final byte[] bytes;

    public ListenerShowTask(ListenerLoadTask loadTask, byte[] bytes) {
        this.loadTask = loadTask;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        GlideUtil.loadBytesSized(
                ImageListAdapter2.getActivity(loadTask.adapter), loadTask.widthRef, loadTask.heightRef,
                loadTask.view, bytes,
                R.drawable.image_loading,
                new ListenerShowCallback(this)
        );
    }
}
