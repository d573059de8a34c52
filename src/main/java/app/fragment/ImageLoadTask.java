/*
 * Worker-thread step of BaseFragment.loadImageByRefListener's offline path. It reads an image file
 * straight from the cache directory for pathRef, with no folder level, and posts the bytes to the
 * UI thread as an ImageDisplayRunnable, which reports success to listener.
 */
package app.fragment;

import android.widget.ImageView;

import com.galdador.oner.adapter.HomeChannelAdpt;
import com.util.common.CallByRef;

import app.common.FileUtils;

import util.log.Logger;

public class ImageLoadTask implements Runnable {
    public final BaseFragment fragment;
    public final CallByRef<String> pathRef;
    public final String name;
    public final CallByRef<Integer> widthRef;
    public final CallByRef<Integer> heightRef;
    public final ImageView imageView;
    public final HomeChannelAdpt.OnImgLoadWithByteLisener listener;

    public ImageLoadTask(BaseFragment fragment, CallByRef<String> pathRef, String name,
                         CallByRef<Integer> widthRef, CallByRef<Integer> heightRef,
                         ImageView imageView, HomeChannelAdpt.OnImgLoadWithByteLisener listener) {
        this.fragment = fragment;
        this.pathRef = pathRef;
        this.name = name;
        this.widthRef = widthRef;
        this.heightRef = heightRef;
        this.imageView = imageView;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Logger.buildPath combines the path and name with the cache directory already in the
        // builder; the disk read stays on this thread because only the Glide call needs the UI
        // thread.
        StringBuilder builder = new StringBuilder().append(FileUtils.getCacheDirPath(fragment.getBaseActivity(), pathRef.get()));
        String filePath = Logger.buildPath(pathRef.get(), name, builder);
        byte[] bytes = FileUtils.readFileBytes(fragment.getBaseActivity(), filePath);
        fragment.getBaseActivity().runOnUiThread(new ImageDisplayRunnable(this, bytes));
    }
}
