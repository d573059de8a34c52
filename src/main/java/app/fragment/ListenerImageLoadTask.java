/*
 * Worker-thread step of BaseFragment.loadImageByRefWithListener's offline path: it reads a cached
 * image from a folder and posts the bytes to the UI thread as a ListenerImageDisplayRunnable. Here
 * name is the folder, filled from the url argument by BaseFragment, and suffix is the file.
 */
package app.fragment;

import android.widget.ImageView;

import com.galdador.oner.adapter.HomeChannelAdpt;
import com.util.common.CallByRef;

import app.common.FileUtils;

import util.log.Logger;

public class ListenerImageLoadTask implements Runnable {
    public final BaseFragment fragment;
    public final CallByRef<String> pathRef;
    public final String name;
    public final String suffix;
    public final CallByRef<Integer> widthRef;
    public final CallByRef<Integer> heightRef;
    public final ImageView imageView;
    public final HomeChannelAdpt.OnImgLoadWithByteLisener listener;

    public ListenerImageLoadTask(BaseFragment fragment, CallByRef<String> pathRef, String name,
                                 String suffix, CallByRef<Integer> widthRef, CallByRef<Integer> heightRef,
                                 ImageView imageView, HomeChannelAdpt.OnImgLoadWithByteLisener listener) {
        this.fragment = fragment;
        this.pathRef = pathRef;
        this.name = name;
        this.suffix = suffix;
        this.widthRef = widthRef;
        this.heightRef = heightRef;
        this.imageView = imageView;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The builder ends with name and a slash, so Logger.buildPath resolves suffix inside that
        // folder under the cache directory for pathRef.
        StringBuilder builder = new StringBuilder().append(FileUtils.getCacheDirPath(fragment.getBaseActivity(), pathRef.get()))
                .append(name).append("/");
        String filePath = Logger.buildPath(pathRef.get(), suffix, builder);
        byte[] bytes = FileUtils.readFileBytes(fragment.getBaseActivity(), filePath);
        fragment.getBaseActivity().runOnUiThread(new ListenerImageDisplayRunnable(this, bytes));
    }
}
