/*
 * UI-thread step that shows the bytes read by ViewLoadTask in its view, sized by the load task's
 * width and height holders, with ViewShowCallback falling back to the URL on failure.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class ViewShowTask implements Runnable{

    public final ViewLoadTask loadTask;
    public final byte[] bytes;

    public ViewShowTask(ViewLoadTask loadTask, byte[] bytes) {
        this.loadTask = loadTask;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        GlideUtil.loadBytesSizedWithCallback(
                ImageListAdapter2.getActivity(loadTask.adapter), loadTask.widthRef, loadTask.heightRef,
                loadTask.view, bytes,
                R.drawable.image_loading,
                new ViewShowCallback(this)
        );
    }
}
