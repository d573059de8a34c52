/*
 * Background runnable that reads one cached image file and hands its bytes to the UI thread. It
 * holds the adapter, the getSaveParam holders, folder, view, url and type, so LoadImageTask,
 * FailedLoadListener and RetryLoadListener can reach them through this one object.
 */
package app.fragment;

import android.widget.ImageView;

import app.common.FileUtils;
import app.logging.Logger;

import com.util.common.CallByRef;

public class OfflineImageLoader implements Runnable {
    public final ImageListAdapter adapter;
    public final CallByRef dirRef;
    public final String folder;
    public final ImageView view;
    public final Object url;
    public final CallByRef methodRef;
    public final Class type;

    public OfflineImageLoader(ImageListAdapter adapter, CallByRef dirRef, String folder,
                             ImageView view, Object url, CallByRef methodRef, Class type) {
        this.adapter = adapter;
        this.dirRef = dirRef;
        this.folder = folder;
        this.view = view;
        this.url = url;
        this.methodRef = methodRef;
        this.type = type;
    }

    @Override
    public void run() {
        System.gc();
        StringBuilder path = new StringBuilder().append(FileUtils.getCacheDirPath(adapter.getAdapterActivity(), (String) dirRef.get()));
        // Unlike loadImageCached, the path has no file name: folder is passed to Logger.concat
        // after the cache dir.
        String fullPath = Logger.concat((String) this.dirRef.get(), this.folder, path);
        byte[] bytes = FileUtils.readFileBytes(this.adapter.getAdapterActivity(), fullPath);
        adapter.getAdapterActivity().runOnUiThread(new LoadImageTask(this, bytes));
    }
}
