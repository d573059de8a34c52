/*
 * Worker-thread step of the pager's cached path: it builds the cached file's path, reads its
 * bytes, then posts a PagerBytesTask to the UI thread to show them.
 */
package app.fragment;

import android.widget.ImageView;

import app.common.FileUtils;
import app.util.Logger;

import com.util.common.CallByRef;

public class PagerLoadTask implements Runnable {
    public final String name;
    public final ImageView view;
    public final CallByRef<Integer> widthRef;
    public final CallByRef<Integer> heightRef;
    public final CallByRef<String> pathRef;
    public final ImagePagerAdapter adapter;

    public PagerLoadTask(ImagePagerAdapter adapter, CallByRef<String> pathRef, String name, CallByRef<Integer> widthRef, CallByRef<Integer> heightRef, ImageView view) {
        this.adapter = adapter;
        this.pathRef = pathRef;
        this.name = name;
        this.widthRef = widthRef;
        this.heightRef = heightRef;
        this.view = view;
    }

    @Override
    public void run() {
        // The path comes from Logger.buildPath using the save path, the item name and a builder
        // seeded with the cache directory for that save path.
        String file = Logger.buildPath(pathRef.get(), name, new StringBuilder().append(FileUtils.getCacheDirPath(ImagePagerAdapter.getActivity(adapter), pathRef.get())));
        final byte[] bytes = FileUtils.readFileBytes(ImagePagerAdapter.getActivity(adapter), file);

        // Posting through runOnUiThread keeps the Glide view load on the main thread.
        ImagePagerAdapter.getActivity(adapter).runOnUiThread(new PagerBytesTask(this, bytes));
    }
}
