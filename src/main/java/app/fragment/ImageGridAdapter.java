/*
 * Grid adapter whose loadImage fills an ImageView either from a GridImageLoadTask on a worker
 * thread or from a URL via Glide. In both paths ListImg.getSaveParam first resolves a save path
 * and a MethodName for the item class through CallByRef holders. Downloaded bytes go to a
 * ReflectiveTask on a new thread together with that method name, the key and the class.
 */
package app.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.task2.ReflectiveTask;
import app.util.Logger;

import com.galdador.oner.R;
import com.galdador.oner.enums.ListImg;
import com.galdador.oner.enums.MethodName;
import com.util.common.CallByRef;
import com.util.glide.GlideUtil;

public class ImageGridAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public Activity activity;

    public ImageGridAdapter(Activity activity) {
        // Changes the priority of whichever thread constructs the adapter, not of the loader
        // threads started later.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        this.activity = activity;
    }

    /**
     * Static accessor the task and listener classes use to reach the activity.
     */
    public static Activity getActivity(ImageGridAdapter adapter) {
        return adapter.activity;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView caption;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull T viewHolder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public <E> void loadImage(Class<?> cls, final boolean offline, ImageView imageView, E source, final String key) {
        CallByRef<String> entityPath = new CallByRef<>("");
        final CallByRef<MethodName> methodNameRef = new CallByRef<>(null);
        ListImg.getSaveParam(cls, entityPath, methodNameRef);

        if (offline) {
            new Thread(new GridImageLoadTask(this, entityPath, key, imageView, source, methodNameRef, cls)).start();
        } else {
            // Online mode casts source to String, so a non-String source throws ClassCastException
            // here.
            GlideUtil.loadUrlWithByteRotate(activity, imageView, (String) source, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                @Override
                public void onImgLoadedWithByte(int width, int height, byte[] bytes) {
                    Runnable task = new ReflectiveTask(methodNameRef.get(), activity, key, bytes, cls);
                    // The thread is passed to Logger.startAndBuild with an "online: " message
                    // naming the key; the built string is discarded.
                    Logger.startAndBuild(new Thread(task), "online: ").append(key).toString();
                }

                // A failed download is ignored and nothing is saved.
                @Override public void onImgLoadFailed(Exception exception, Drawable drawable) {
                }
            });
        }
    }
}
