/*
 * Looping pager adapter that loads images into ImageViews either from local cache files or from a
 * url. Each load asks ListImg.getSaveParam for a cache directory and a MethodName for the image
 * class, returned through CallByRef holders. In offline mode, a background thread reads the file
 * and hands the bytes to the UI thread for Glide to decode. In online mode, Glide fetches the url,
 * and once bytes arrive a ReflectiveTask on a new thread receives the method name, folder and
 * bytes.
 */
package app.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.common.FileUtils;
import app.logging.Logger;
import app.task2.ReflectiveTask;
import app.widget2.LoopingPagerAdapter;

import com.galdador.oner.R;
import com.galdador.oner.enums.ListImg;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.enums.RentStatus;
import com.util.common.CallByRef;
import com.util.glide.GlideUtil;

import java.util.List;

public class ImageListAdapter<T> extends LoopingPagerAdapter<T> {

    public ImageListAdapter(Activity activity, boolean offline, List<T> list, ViewPager viewPager) {
        super(activity, offline, list, viewPager);
        // Raises the priority of the thread that builds the adapter, not of the loader threads
        // started later.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    public ImageListAdapter(Activity activity, RentStatus rentStatus, boolean offline, List<T> list, ViewPager viewPager) {
        super(activity, rentStatus, offline, list, viewPager);
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    // Gives the offline loader classes access to the hosting activity.
    Activity getAdapterActivity() {
        return activity;
    }

    /**
     * url is typed E but is cast to String on the online path, so any other type there throws
     * ClassCastException. In offline mode it is handed to OfflineImageLoader unchanged.
     */
    public <E> void loadImage(final Class<?> type, boolean offline, final ImageView imageView, final E url, final String folder) {
        // getSaveParam fills these holders. They are final so the callbacks and threads below can
        // read the results.
        final CallByRef<String> dirRef = new CallByRef<>("");
        final CallByRef<MethodName> methodRef = new CallByRef<>(null);
        ListImg.getSaveParam(type, dirRef, methodRef);
        if (offline) {
            // OfflineImageLoader reads the cached file off the UI thread and posts the decode back
            // to it. If decoding fails, its listeners load from the url instead.
            new Thread(new OfflineImageLoader(this, dirRef, folder, imageView, url, methodRef, type)).start();
        } else {
            GlideUtil.loadUrlWithByteRotate(this.activity, imageView, (String) url, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                @Override
                public void onImgLoadFailed(Exception e, Drawable drawable) {
                }

                @Override
                public void onImgLoadedWithByte(int width, int height, byte[] bytes) {
                    // The bytes go to a ReflectiveTask on its own thread, with the method name
                    // chosen by getSaveParam.
                    Logger.startThread(new Thread(new ReflectiveTask((MethodName) methodRef.get(), ImageListAdapter.this.activity, folder, bytes, type)), "online: ")
                            .append(folder).toString();
                }
            });
        }
    }

    /**
     * Like loadImage, but it locates the cached file by fileName as well. The path is the cache
     * dir plus folder plus "/", then Logger.concat with the dir and the file name.
     */
    public <E> void loadImageCached(final Class<?> type, boolean offline, final ImageView imageView, final E url, final String folder, final String fileName) {
        final CallByRef<String> dirRef = new CallByRef<>("");
        final CallByRef<MethodName> methodRef = new CallByRef<>(null);
        ListImg.getSaveParam(type, dirRef, methodRef);
        if (offline) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The file is read on the worker thread. The decode is posted with
                    // runOnUiThread because Glide loads into a view target only from the main
                    // thread.
                    StringBuilder builder = new StringBuilder()
                            .append(FileUtils.getCacheDirPath(ImageListAdapter.this.activity, (String) dirRef.get())).append(folder).append("/");
                    String path = Logger.concat((String) dirRef.get(), fileName, builder);
                    final byte[] readFileBytes = FileUtils.readFileBytes(ImageListAdapter.this.activity, path);
                    ImageListAdapter.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GlideUtil.loadBytesWithByteCallback(ImageListAdapter.this.activity, imageView, readFileBytes, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                                @Override
                                public void onImgLoadFailed(Exception e, Drawable drawable) {
                                }

                                @Override
                                public void onImgLoadedWithByte(int width, int height, byte[] bytes) {
                                    Logger.newBuilder("offline: ").append(fileName).toString();
                                }
                            });
                        }
                    });
                }
            }).start();
        } else {
            GlideUtil.loadUrlWithByteRotate(this.activity, imageView, (String) url, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                @Override
                public void onImgLoadFailed(Exception e, Drawable drawable) {
                }

                @Override
                public void onImgLoadedWithByte(int width, int height, byte[] bytes) {
                    Logger.newBuilder("cyc ").append(folder).append(" ").append(fileName).append(" ").append(bytes.length)
                            .append(" ").append(type.getName()).toString();
                    // Unlike loadImage, the ReflectiveTask here is given fileName as well as
                    // folder.
                    Logger.startThread(new Thread(new ReflectiveTask((MethodName) methodRef.get(), ImageListAdapter.this.activity, folder, fileName, bytes, type)), "online: ")
                            .append(fileName).toString();
                }
            });
        }
    }

    @Override
    public View createPageView(Activity activity, T item, int position) {
        return null;
    }

    /**
     * Follows the same two paths as loadImageCached, but the save parameters and the
     * ReflectiveTask also depend on rentStatus.
     */
    public <E> void loadImageForStatus(final Class<?> type, final RentStatus rentStatus, boolean offline, final ImageView imageView, final E url, final String folder, final String fileName) {
        final CallByRef<String> dirRef = new CallByRef<>("");
        final CallByRef<MethodName> methodRef = new CallByRef<>(null);
        // This getSaveParam overload also takes rentStatus into account when choosing the
        // directory and the method.
        ListImg.getSaveParam(type, rentStatus, dirRef, methodRef);
        if (offline) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    StringBuilder builder = new StringBuilder()
                            .append(FileUtils.getCacheDirPath(ImageListAdapter.this.activity, (String) dirRef.get())).append(folder).append("/");
                    String path = Logger.concat((String) dirRef.get(), fileName, builder);
                    final byte[] readFileBytes = FileUtils.readFileBytes(ImageListAdapter.this.activity, path);
                    ImageListAdapter.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GlideUtil.loadBytesWithByteCallback(ImageListAdapter.this.activity, imageView, readFileBytes, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                                @Override
                                public void onImgLoadFailed(Exception e, Drawable drawable) {
                                }

                                @Override
                                public void onImgLoadedWithByte(int width, int height, byte[] bytes) {
                                    Logger.newBuilder("offline: ").append(fileName).toString();
                                }
                            });
                        }
                    });
                }
            }).start();
        } else {
            GlideUtil.loadUrlWithByteRotate(this.activity, imageView, (String) url, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                @Override
                public void onImgLoadFailed(Exception e, Drawable drawable) {
                }

                @Override
                public void onImgLoadedWithByte(int width, int height, byte[] bytes) {
                    // The log line adds the status value, byte count and class to the "online: "
                    // prefix.
                    Logger.startThread(new Thread(new ReflectiveTask((MethodName) methodRef.get(), ImageListAdapter.this.activity, rentStatus, folder, fileName, bytes, type)), "online: ")
                            .append(rentStatus.getVal()).append(" ").append(fileName).append(" ").append(bytes.length)
                            .append(" ").append(type.toString()).toString();
                }
            });
        }
    }
}
