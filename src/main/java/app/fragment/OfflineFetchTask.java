/*
 * Background step of ImageListAdapter2.showImage's offline path: reads the cached file for path
 * from the directory named in dirRef and posts OfflineShowTask with the bytes to the UI thread.
 * Its final fields carry the holder, URL in data, MethodName holder and class to
 * OfflineShowCallback and OfflineRetryCallback.
 */
package app.fragment;

import app.common.FileUtils;
import util.log.Logger;

import com.util.common.CallByRef;

public class OfflineFetchTask implements Runnable{

    public final ImageListAdapter2.ViewHolder holder;
    public final CallByRef methodRef;
    public final ImageListAdapter2 adapter;
    public final String path;
    public final Object data;
    public final Class clazz;
    public final CallByRef dirRef;

    public OfflineFetchTask(ImageListAdapter2 adapter, CallByRef dirRef, String path, ImageListAdapter2.ViewHolder holder, Object data, CallByRef methodRef, Class clazz) {
        this.adapter = adapter;
        this.dirRef = dirRef;
        this.path = path;
        this.holder = holder;
        this.data = data;
        this.methodRef = methodRef;
        this.clazz = clazz;
    }

    @Override
    public void run() {
        // The file is read on this worker thread; the result is posted to the UI thread as-is.
        final StringBuilder filePath = new StringBuilder().append(FileUtils.getCacheDirPath(ImageListAdapter2.getActivity(adapter), (String) dirRef.get()));
        final byte[] bytes = FileUtils.readFileBytes(ImageListAdapter2.getActivity(adapter), Logger.buildPath((String) dirRef.get(), path, filePath));

        ImageListAdapter2.getActivity(adapter).runOnUiThread(new OfflineShowTask(this, bytes));
    }
}
