/*
 * Worker-thread step of BaseFragment.loadImageByRefErrListener's offline path: it reads the cached
 * image file and posts an ErrImageDisplayRunnable to the UI thread. The fields are read further
 * down the chain: ErrImageDisplayRunnable uses the size holders and view, ErrImageDisplayListener
 * falls back to source, and ErrImageFallbackListener uses methodRef, name and clazz.
 */
package app.fragment;

import android.widget.ImageView;

import com.galdador.oner.enums.MethodName;
import com.util.common.CallByRef;
import com.util.glide.GlideUtil;

import app.common.FileUtils;

import util.log.Logger;

public class ErrImageLoadTask implements Runnable {
    public final BaseFragment fragment;
    public final CallByRef<String> pathRef;
    public final String name;
    public final CallByRef<Integer> widthRef;
    public final CallByRef<Integer> heightRef;
    public final ImageView imageView;
    public final GlideUtil.OnImgLoadWithByteErrLisener listener;
    public final Object source;
    public final CallByRef<MethodName> methodRef;
    public final Class clazz;

    public ErrImageLoadTask(BaseFragment fragment, CallByRef<String> pathRef, String name,
                            CallByRef<Integer> widthRef, CallByRef<Integer> heightRef,
                            ImageView imageView, GlideUtil.OnImgLoadWithByteErrLisener listener,
                            Object source, CallByRef<MethodName> methodRef, Class clazz) {
        this.fragment = fragment;
        this.pathRef = pathRef;
        this.name = name;
        this.widthRef = widthRef;
        this.heightRef = heightRef;
        this.imageView = imageView;
        this.listener = listener;
        this.source = source;
        this.methodRef = methodRef;
        this.clazz = clazz;
    }

    @Override
    public void run() {
        // The file is the cache directory for pathRef combined with name by Logger.buildPath; the
        // read happens on this thread, and only the Glide call is posted.
        StringBuilder builder = new StringBuilder().append(FileUtils.getCacheDirPath(fragment.getBaseActivity(), pathRef.get()));
        String filePath = Logger.buildPath(pathRef.get(), name, builder);
        byte[] bytes = FileUtils.readFileBytes(fragment.getBaseActivity(), filePath);
        fragment.getBaseActivity().runOnUiThread(new ErrImageDisplayRunnable(this, bytes));
    }
}
