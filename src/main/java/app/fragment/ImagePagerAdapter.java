/*
 * Pager adapter whose loadImage either reads a cached image in a PagerLoadTask thread or loads a
 * URL through Glide with the width and height holders. The threadEnabled flag picks the path. The
 * offline flag only matters on the URL path, where it decides whether the downloaded bytes are
 * saved by a ReflectiveTask.
 */
package app.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.task2.ReflectiveTask;

import com.galdador.oner.R;
import com.galdador.oner.enums.ListImg;
import com.galdador.oner.enums.MethodName;
import com.util.common.CallByRef;
import com.util.glide.GlideUtil;

public class ImagePagerAdapter extends PagerAdapter {

    public Activity activity;

    public ImagePagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return false;
    }

    @Override
    public int getCount() {
        return 0;
    }

    /**
     * The resolved method name is used only on the URL path; the thread path gets the save path
     * but not methodRef.
     */
    public <E> void loadImage(Class<?> cls, final boolean offline, CallByRef<Integer> widthRef, CallByRef<Integer> heightRef, boolean threadEnabled, ImageView view, E source, final String key) {
        final CallByRef<MethodName> methodRef = new CallByRef<>(null);
        CallByRef<String> pathRef = new CallByRef<>("");
        ListImg.getSaveParam(cls, pathRef, methodRef);
        if (threadEnabled) {
            new Thread(new PagerLoadTask(this, pathRef, key, widthRef, heightRef, view)).start();
        } else {
            // source must be a String URL here; widthRef and heightRef are passed on to GlideUtil.
            GlideUtil.loadUrlSizedWithCallback(activity, widthRef, heightRef, view, (String) source, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                @Override
                public void onImgLoadedWithByte(int width, int height, byte[] bytes) {
                    // With offline false the downloaded bytes are dropped after display.
                    if (offline) {
                        Runnable task = new ReflectiveTask(methodRef.get(), activity, key, bytes, cls);
                        new Thread(task).start();
                    }
                }

                @Override
                public void onImgLoadFailed(Exception exception, Drawable drawable) {
                }
            });
        }
    }

    public static Activity getActivity(ImagePagerAdapter adapter) {
        return adapter.activity;
    }
}
