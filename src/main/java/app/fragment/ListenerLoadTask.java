/*
 * Background step of loadImageIntoViewWithListener's offline path: reads the cached file for path
 * from the directory named in dirRef, then posts ListenerShowTask with the bytes to the UI thread.
 * ListenerShowTask, ListenerShowCallback and ListenerRetryCallback read this object's final
 * fields, so it carries the view, size holders, URL in data, MethodName holder and optional
 * listener through the whole chain.
 */
package app.fragment;

import android.widget.ImageView;

import app.common.FileUtils;
import util.log.Logger;

import com.galdador.oner.adapter.HomeChannelAdpt;
import com.util.common.CallByRef;

public class ListenerLoadTask implements Runnable{

    public final ImageView view;
    /**
     * May be null; both ListenerShowCallback and ListenerRetryCallback check it before calling.
     */
    public final HomeChannelAdpt.OnImgLoadWithByteLisener listener;
    public final Object data;
    /**
     * widthRef and heightRef are the caller's own holders and are passed unchanged to GlideUtil
     * for both the cached display and the URL retry.
     */
    public final CallByRef methodRef, widthRef, heightRef;
    public final ImageListAdapter2 adapter;
    public final String path;
    public final Class clazz;
    public final CallByRef dirRef;

    public ListenerLoadTask(ImageListAdapter2 adapter, CallByRef dirRef, String path, CallByRef width, CallByRef height, ImageView view, HomeChannelAdpt.OnImgLoadWithByteLisener listener, Object data, CallByRef methodRef, Class clazz) {
        this.adapter = adapter;
        this.dirRef = dirRef;
        this.path = path;
        this.widthRef = width;
        this.heightRef = height;
        this.view = view;
        this.listener = listener;
        this.data = data;
        this.methodRef = methodRef;
        this.clazz = clazz;
    }

    @Override
    public void run() {
        // The file read stays on this worker thread; only the display is posted to the UI thread.
        final StringBuilder filePath = new StringBuilder().append(FileUtils.getCacheDirPath(ImageListAdapter2.getActivity(adapter), (String) dirRef.get()));
        final byte[] bytes = FileUtils.readFileBytes(ImageListAdapter2.getActivity(adapter), Logger.buildPath((String) dirRef.get(), path, filePath));

        ImageListAdapter2.getActivity(adapter).runOnUiThread(new ListenerShowTask(this, bytes));
    }
}
