/*
 * Worker-thread step of BaseFragment.loadImageByRef's offline path: it reads a cached image from
 * the folder named by name under the cache directory for pathRef and posts the bytes to the UI
 * thread as a SubDirImageDisplayRunnable. Unlike ListenerImageLoadTask, it carries no listener.
 */
package app.fragment;

import android.widget.ImageView;

import com.util.common.CallByRef;

import app.common.FileUtils;

import util.log.Logger;

public class SubDirImageLoadTask implements Runnable {
    public final BaseFragment fragment;
    public final CallByRef<String> pathRef;
    public final String name;
    public final String suffix;
    public final CallByRef<Integer> widthRef;
    public final CallByRef<Integer> heightRef;
    public final ImageView imageView;

    public SubDirImageLoadTask(BaseFragment fragment, CallByRef<String> pathRef, String name, String suffix,
                               CallByRef<Integer> widthRef, CallByRef<Integer> heightRef, ImageView imageView) {
        this.fragment = fragment;
        this.pathRef = pathRef;
        this.name = name;
        this.suffix = suffix;
        this.widthRef = widthRef;
        this.heightRef = heightRef;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // Appending name and a slash before Logger.buildPath places suffix inside that folder, and
        // the read stays on this worker thread.
        StringBuilder builder = new StringBuilder().append(FileUtils.getCacheDirPath(fragment.getBaseActivity(), pathRef.get()))
                .append(name).append("/");
        String filePath = Logger.buildPath(pathRef.get(), suffix, builder);
        byte[] bytes = FileUtils.readFileBytes(fragment.getBaseActivity(), filePath);
        fragment.getBaseActivity().runOnUiThread(new SubDirImageDisplayRunnable(this, bytes));
    }
}
