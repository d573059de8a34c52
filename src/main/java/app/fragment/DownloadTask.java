/*
 * Background job started by ImageListAdapter2.loadDownloadImage that reads the cached copy of an
 * image and then switches to the UI thread to show it. Non-empty bytes go to DownloadSuccessTask;
 * null or empty bytes go to DownloadFallbackTask, which loads the URL in data instead. The
 * follow-up tasks and their callbacks read every setting they need from this object's final
 * fields.
 */
package app.fragment;

import app.common.FileUtils;
import util.log.Logger;

import com.util.common.CallByRef;

public class DownloadTask implements Runnable{

    public final ImageListAdapter2.ViewHolder holder;
    public final CallByRef methodRef;
    public final ImageListAdapter2 adapter;
    public final String path;
    public final Object data;
    public final Class clazz;
    /**
     * Directory name holder filled for this load by the adapter through ListImg.getSaveParam; its
     * value is read with get() when the path is built.
     */
    public final CallByRef dirRef;

    public DownloadTask(ImageListAdapter2 adapter, CallByRef dirRef, String path, ImageListAdapter2.ViewHolder holder, Object data, CallByRef methodRef, Class clazz) {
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

        // The file is read here on the worker thread, and only the view work is posted back with
        // runOnUiThread, because Android views must be touched on the UI thread.
        StringBuilder filePath = new StringBuilder().append(FileUtils.getCacheDirPath(ImageListAdapter2.getActivity(adapter), (String) dirRef.get()));
        final byte[] bytes = FileUtils.readFileBytes(ImageListAdapter2.getActivity(adapter), Logger.buildPath((String) dirRef.get(), path, filePath));

        // nothing cached: load from the url instead
        if (bytes == null || bytes.length == 0) {

            ImageListAdapter2.getActivity(adapter).runOnUiThread(new DownloadFallbackTask(this));
        }
        else {

            ImageListAdapter2.getActivity(adapter).runOnUiThread(new DownloadSuccessTask(this, bytes));
        }
    }
}
