/*
 * Loads one cached grid image. The file is read on a worker thread, and the bytes are then handed
 * to the UI thread.
 */
package app.fragment;

import android.widget.ImageView;

import app.common.FileUtils;
import app.util.Logger;

import com.galdador.oner.enums.MethodName;
import com.util.common.CallByRef;

/**
 * Worker-thread half of the grid's cache load. It reads the file for name under the cache
 * directory chosen by pathRef.
 */
public class GridImageLoadTask implements Runnable {
    /**
     * Supplies the activity for the cache directory, the file read and the UI-thread post.
     */
    public final ImageGridAdapter adapter;
    public final Object source;
    public final String name;
    public final ImageView view;
    public final CallByRef<MethodName> methodRef;
    /**
     * Read twice in run: once as the table for the file name and once for the cache directory.
     */
    public final CallByRef<String> pathRef;
    public final Class type;

    public GridImageLoadTask(ImageGridAdapter adapter, CallByRef<String> pathRef, String name, ImageView view, Object source, CallByRef<MethodName> methodRef, Class type) {
        this.adapter = adapter;
        this.pathRef = pathRef;
        this.name = name;
        this.view = view;
        this.source = source;
        this.methodRef = methodRef;
        this.type = type;
    }

    @Override
    public void run() {
        // The path is the cache directory of pathRef's value followed by the jpg name built from
        // that value and name.
        String file = Logger.buildPath(pathRef.get(), name, new StringBuilder().append(FileUtils.getCacheDirPath(ImageGridAdapter.getActivity(adapter), pathRef.get())));
        // Runs on the calling worker thread, so the file read does not block the UI.
        final byte[] bytes = FileUtils.readFileBytes(ImageGridAdapter.getActivity(adapter), file);
        // Glide must bind to the ImageView on the UI thread, so the bytes are posted there.
        ImageGridAdapter.getActivity(adapter).runOnUiThread(new ImageBytesTask(this, bytes));
    }
}
