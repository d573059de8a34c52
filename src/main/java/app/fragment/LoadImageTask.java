/*
 * Runnable posted to the UI thread. It has Glide decode cached bytes into the loader's view, and a
 * FailedLoadListener loads from the url if decoding fails.
 */
package app.fragment;

import com.galdador.oner.R;
import com.util.glide.GlideUtil;

public class LoadImageTask implements Runnable {
    public final OfflineImageLoader loader;
    public final byte[] bytes;

    public LoadImageTask(OfflineImageLoader loader, byte[] bytes) {
        this.loader = loader;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        GlideUtil.loadBytesWithByteCallback(loader.adapter.getAdapterActivity(), loader.view, bytes,
                R.drawable.image_loading, new FailedLoadListener(this));
    }
}
