/*
 * Background step of loadImageIntoView's offline path: reads the cached file for path from the
 * directory named in dirRef and posts ViewShowTask with the bytes to the UI thread. It targets a
 * bare ImageView, and its final fields carry the size holders, URL in data, MethodName holder and
 * class through ViewShowTask, ViewShowCallback and ViewRetryCallback.
 */
package app.fragment;

import android.widget.ImageView;

import app.common.FileUtils;
import util.log.Logger;

import com.util.common.CallByRef;

public class ViewLoadTask implements Runnable{

    public final ImageView view;
    public final Object data;
    public final CallByRef methodRef, widthRef, heightRef;
    public final ImageListAdapter2 adapter;
    public final String path;
    public final Class clazz;
    public final CallByRef dirRef;

    public ViewLoadTask(ImageListAdapter2 adapter, CallByRef dirRef, String path, CallByRef width, CallByRef height, ImageView view, Object data, CallByRef methodRef, Class clazz) {
        this.adapter = adapter;
        this.dirRef = dirRef;
        this.path = path;
        this.widthRef = width;
        this.heightRef = height;
        this.view = view;
        this.data = data;
        this.methodRef = methodRef;
        this.clazz = clazz;
    }

    @Override
    public void run() {
        // The file read stays on this worker thread; only the display runs on the UI thread.
        final StringBuilder filePath = new StringBuilder().append(FileUtils.getCacheDirPath(ImageListAdapter2.getActivity(adapter), (String) dirRef.get()));
        final byte[] bytes = FileUtils.readFileBytes(ImageListAdapter2.getActivity(adapter), Logger.buildPath((String) dirRef.get(), path, filePath));

        ImageListAdapter2.getActivity(adapter).runOnUiThread(new ViewShowTask(this, bytes));
    }
}
