/*
 * Background step of ImageListAdapter2.loadImage's offline path: reads the cached file for path
 * and posts ShowOfflineImageTask to the UI thread. It holds no URL, so the chain after it can only
 * display the cached bytes, and whether a thumbnail view exists is decided there.
 */
package app.fragment;

import app.common.FileUtils;
import util.log.Logger;

import com.util.common.CallByRef;

public class OfflineLoadTask implements Runnable{

    public final ImageListAdapter2.ViewHolder holder;
    public final CallByRef methodRef;
    public final ImageListAdapter2 adapter;
    public final String path;
    public final Class clazz;
    public final CallByRef dirRef;

    public OfflineLoadTask(ImageListAdapter2 adapter, CallByRef dirRef, String path, ImageListAdapter2.ViewHolder holder, CallByRef methodRef, Class clazz) {
        this.adapter = adapter;
        this.dirRef = dirRef;
        this.path = path;
        this.holder = holder;
        this.methodRef = methodRef;
        this.clazz = clazz;
    }

    @Override
    public void run() {

        // The read happens here on the worker thread; only the display goes to the UI thread.
        StringBuilder filePath = new StringBuilder().append(FileUtils.getCacheDirPath(ImageListAdapter2.getActivity(adapter), (String) dirRef.get()));
        final byte[] bytes = FileUtils.readFileBytes(ImageListAdapter2.getActivity(adapter), Logger.buildPath((String) dirRef.get(), path, filePath));

        ImageListAdapter2.getActivity(adapter).runOnUiThread(new ShowOfflineImageTask(this, bytes));
    }
}
