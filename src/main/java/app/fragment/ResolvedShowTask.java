/*
 * UI-thread step that shows the bytes read by ResolvedLoadTask in the holder's image view, sized
 * by the load task's width and height holders, with ResolvedShowCallback handling success and URL
 * fallback.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class ResolvedShowTask implements Runnable{

    public final ResolvedLoadTask loadTask;
    public final byte[] bytes;

    public ResolvedShowTask(ResolvedLoadTask loadTask, byte[] bytes) {
        this.loadTask = loadTask;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        GlideUtil.loadBytesSizedWithCallback(
                ImageListAdapter2.getActivity(loadTask.adapter), loadTask.widthRef, loadTask.heightRef,
                loadTask.holder.imageView, bytes,
                R.drawable.image_loading,
                new ResolvedShowCallback(this)
        );
    }
}
