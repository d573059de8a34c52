/*
 * Background step of loadImageByRef's offline path: reads the cached file for path from the
 * directory named in dirRef and posts ResolvedShowTask with the bytes to the UI thread. Its fields
 * carry the width and height holders, the holder, the URL in data, the MethodName holder and the
 * class through ResolvedShowTask, ResolvedShowCallback and ResolvedRetryCallback.
 */
package app.fragment;

import app.common.FileUtils;
import util.log.Logger;

import com.util.common.CallByRef;

public class ResolvedLoadTask implements Runnable{

    public final ImageListAdapter2.ViewHolder holder;
    /**
     * widthRef and heightRef are the caller's holders, reused unchanged for both the cached
     * display and the URL retry.
     */
    public final CallByRef methodRef, widthRef, heightRef;
    public final ImageListAdapter2 adapter;
    public final String path;
    public final Object data;
    public final Class clazz;
    public final CallByRef dirRef;

    public ResolvedLoadTask(ImageListAdapter2 adapter, CallByRef dirRef, String path, CallByRef width, CallByRef height, ImageListAdapter2.ViewHolder holder, CallByRef methodRef, Class clazz, Object data) {
        this.adapter = adapter;
        this.dirRef = dirRef;
        this.path = path;
        this.widthRef = width;
        this.heightRef = height;
        this.holder = holder;
        this.methodRef = methodRef;
        this.clazz = clazz;
        this.data = data;
    }

    @Override
    public void run() {
        // File access stays on this worker thread; the bytes are posted to the UI thread as read.
        final StringBuilder filePath = new StringBuilder().append(FileUtils.getCacheDirPath(ImageListAdapter2.getActivity(adapter), (String) dirRef.get()));
        final byte[] bytes = FileUtils.readFileBytes(ImageListAdapter2.getActivity(adapter), Logger.buildPath((String) dirRef.get(), path, filePath));

        ImageListAdapter2.getActivity(adapter).runOnUiThread(new ResolvedShowTask(this, bytes));
    }
}
