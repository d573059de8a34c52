/*
 * Entry points for showing list images either from a local cache file (offline) or from a URL
 * (online). Every load method first gives ListImg.getSaveParam two CallByRef holders, one read
 * back as a cache directory name and one as a MethodName. Offline branches read the cached file on
 * a new thread and post a Glide display to the UI thread, either inline or through the Runnable
 * and callback classes of this package. Online branches load the URL with GlideUtil and, when
 * bytes arrive, hand them with the MethodName, activity, path and class to a ReflectiveTask on its
 * own thread.
 */
package app.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.FileUtils;
import app.task2.ReflectiveTask;
import util.log.Logger;

import com.galdador.oner.R;
import com.galdador.oner.adapter.HomeChannelAdpt;
import com.galdador.oner.enums.HotTab;
import com.galdador.oner.enums.ListImg;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.enums.RentStatus;
import com.util.common.CallByRef;
import com.util.glide.GlideUtil;

public class ImageListAdapter2 extends BaseAdapter {

    /**
     * Used for every Glide call and for runOnUiThread; the task classes and anonymous callbacks
     * reach it through getActivity.
     */
    public Activity activity;

    public ImageListAdapter2(Activity activity){

        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        this.activity = activity;
    }

    /**
     * Static accessor used by the task classes, which hold only the adapter; a null adapter throws
     * NullPointerException here.
     */
    public static Activity getActivity(ImageListAdapter2 adapter){
        return adapter.activity;
    }

    /**
     * Offline, OfflineFetchTask reads the cache and OfflineShowTask shows the bytes in imageView,
     * falling back to the URL in data if Glide reports failure. Online, data is cast to String as
     * the URL (another type throws ClassCastException) and loadUrlWithByteRotate fills imageView
     * only; thumbView is not used by this method.
     */
    public <E> void showImage(Class<?> clazz, boolean isOffline, ViewHolder holder, E data, String path){

        String logMessage = "isOffline: " + isOffline + " " + data;

        // Each call makes its own holders, so loads running at the same time never share a
        // directory or MethodName; dirRef starts as an empty string and methodRef as null.
        CallByRef dirRef = new CallByRef("");
        CallByRef methodRef = new CallByRef(null);
        ListImg.getSaveParam(clazz, dirRef, methodRef);

        if(isOffline){

            // The task keeps data so that its callbacks can retry from the URL when the cached
            // bytes fail to display.
            OfflineFetchTask fetchTask = new OfflineFetchTask(this, dirRef, path, holder, data, methodRef, clazz);
            new Thread(fetchTask).start();
        }
        else{

            // img stream for saving
            GlideUtil.loadUrlWithByteRotate(
                    activity, holder.imageView, (String) data,
                    R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                        // Runs when the URL load delivers bytes; methodRef is read here, at
                        // callback time, so whatever it holds then is what ReflectiveTask
                        // receives.
                        @Override
                        public void onImgLoadedWithByte(int w, int h, byte[] bytes) {
                            Logger.newMessage("bytes: ").append(bytes.length).toString();
                            // The thread and an "online: " tag go to Logger.startWithMessage, and
                            // the path is appended to the builder it returns.
                            Logger.startWithMessage(new Thread(new ReflectiveTask(
                                    (MethodName)methodRef.get(), getActivity(ImageListAdapter2.this), path, bytes, clazz)), "online: ").append(path).toString();
                        }

                        @Override
                        public void onImgLoadFailed(Exception e, Drawable drawable) {

                        }
                    }
            );
        }
    }

    /**
     * Offline work goes to OfflineLoadTask, which is not given data, so that path can only display
     * the cached bytes and never reloads from the URL. Online, the presence of a thumbnail view
     * decides which GlideUtil call is used.
     */
    public <E> void loadImage(Class<?> clazz, boolean isOffline, ViewHolder holder, E data, String path){

        CallByRef dirRef = new CallByRef("");
        CallByRef methodRef = new CallByRef(null);
        ListImg.getSaveParam(clazz, dirRef, methodRef);

        if(isOffline){

            OfflineLoadTask loadTask = new OfflineLoadTask(this, dirRef, path, holder, methodRef, clazz);
            new Thread(loadTask).start();
        }
        else{

            ImageView thumbView = holder.thumbView;
            // Without a thumbnail view the image is loaded by loadUrlWithByteRotate into imageView
            // alone; with one, loadUrlWithSpinner gets both views.
            if(thumbView == null){

                GlideUtil.loadUrlWithByteRotate(
                        activity, holder.imageView, (String) data,
                        R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                            @Override
                            public void onImgLoadedWithByte(int w, int h, byte[] bytes) {
                                Logger.newMessage("bytes: ").append(bytes.length).toString();
                                // The "online1: " tag marks the branch without a thumbnail,
                                // "online2: " below marks the branch with one.
                                Logger.startWithMessage(new Thread(new ReflectiveTask(
                                        (MethodName)methodRef.get(), getActivity(ImageListAdapter2.this), path, bytes, clazz)), "online1: ").append(path).toString();
                            }

                            @Override
                            public void onImgLoadFailed(Exception e, Drawable drawable) {

                            }
                        }
                );
            }
            else{

                // using thumb imgview
                GlideUtil.loadUrlWithSpinner(
                        activity, holder.imageView, thumbView, (String) data,
                        R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                            @Override
                            public void onImgLoadedWithByte(int w, int h, byte[] bytes) {
                                Logger.newMessage("bytes: ").append(bytes.length).toString();
                                Logger.startWithMessage(new Thread(new ReflectiveTask(
                                        (MethodName)methodRef.get(), getActivity(ImageListAdapter2.this), path, bytes, clazz)), "online2: ").append(path).toString();
                            }

                            @Override
                            public void onImgLoadFailed(Exception e, Drawable drawable) {

                            }
                        }
                );
            }
        }
    }

    /**
     * widthRef and heightRef are passed on unchanged, either to GlideUtil.loadUrlSizedWithCallback
     * or to ResolvedLoadTask, so the sizing values are read wherever those holders are used.
     * Offline bytes that Glide fails to show are reloaded from the URL in data by
     * ResolvedShowCallback at the same size.
     */
    public <E> void loadImageByRef(Class<?> clazz, CallByRef<Integer> widthRef, CallByRef<Integer> heightRef, boolean isOffline, ViewHolder holder, E data, String path){

        CallByRef dirRef = new CallByRef("");
        CallByRef methodRef = new CallByRef(null);
        ListImg.getSaveParam(clazz, dirRef, methodRef);

        if(isOffline){

            // data goes last here, after clazz, matching the ResolvedLoadTask constructor order.
            ResolvedLoadTask loadTask = new ResolvedLoadTask(this, dirRef, path, widthRef, heightRef, holder, methodRef, clazz, data);
            new Thread(loadTask).start();
        }
        else{

            // img stream for saving
            GlideUtil.loadUrlSizedWithCallback(
                    activity, widthRef, heightRef,
                    holder.imageView, (String) data,
                    R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                        @Override
                        public void onImgLoadedWithByte(int w, int h, byte[] bytes) {
                            Logger.newMessage("bytes: ").append(bytes.length).toString();
                            Logger.startWithMessage(new Thread(new ReflectiveTask(
                                    (MethodName)methodRef.get(), getActivity(ImageListAdapter2.this), path, bytes, clazz)), "online: ").append(path).toString();
                        }

                        @Override
                        public void onImgLoadFailed(Exception e, Drawable drawable) {

                        }
                    }
            );
        }
    }

    /**
     * Same flow as loadImageByRef but with a bare ImageView instead of a ViewHolder; the offline
     * chain is ViewLoadTask, ViewShowTask, ViewShowCallback and, on display failure,
     * ViewRetryCallback. data must be a String URL in the online branch.
     */
    public <E> void loadImageIntoView(Class<?> clazz, CallByRef<Integer> width, CallByRef<Integer> height, boolean isOffline, ImageView imageView, E data, String path){

        CallByRef dirRef = new CallByRef("");
        CallByRef methodRef = new CallByRef(null);
        ListImg.getSaveParam(clazz, dirRef, methodRef);

        if(isOffline){

            ViewLoadTask loadTask = new ViewLoadTask(this, dirRef, path, width, height, imageView, data, methodRef, clazz);
            new Thread(loadTask).start();
        }
        else {

            // img stream for saving
            GlideUtil.loadUrlSizedWithCallback(activity, width, height, imageView, (String) data, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                @Override
                public void onImgLoadedWithByte(int w, int h, byte[] bytes) {
                    Logger.newMessage("bytes: ").append(bytes.length).toString();
                    Logger.startWithMessage(new Thread(new ReflectiveTask(
                            (MethodName) methodRef.get(), getActivity(ImageListAdapter2.this), path, bytes, clazz)), "online: ").append(path).toString();
                }

                @Override
                public void onImgLoadFailed(Exception e, Drawable drawable) {

                }
            }
            );
        }
    }

    /**
     * listener may be null. Online it is called from the Glide callback after the ReflectiveTask
     * thread has been handed off; offline, the ListenerLoadTask chain forwards to it whether the
     * bytes came from the cache or from the URL retry.
     */
    public <E> void loadImageIntoViewWithListener(Class<?> clazz, CallByRef<Integer> width, CallByRef<Integer> height, boolean isOffline, ImageView imageView, E data, String path, final HomeChannelAdpt.OnImgLoadWithByteLisener listener){

        CallByRef dirRef = new CallByRef("");
        CallByRef methodRef = new CallByRef(null);
        ListImg.getSaveParam(clazz, dirRef, methodRef);

        if(isOffline){

            ListenerLoadTask loadTask = new ListenerLoadTask(this, dirRef, path, width, height, imageView, listener, data, methodRef, clazz);
            new Thread(loadTask).start();
        }
        else {

            // img stream for saving
            GlideUtil.loadUrlSized(activity, width, height, imageView, (String) data, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                        @Override
                        public void onImgLoadedWithByte(int w, int h, byte[] bytes) {
                            Logger.newMessage("bytes: ").append(bytes.length).toString();
                            Logger.startWithMessage(new Thread(new ReflectiveTask(
                                    (MethodName)methodRef.get(), getActivity(ImageListAdapter2.this), path, bytes, clazz)), "online: ").append(path).toString();

                            // Called after the thread is handed to Logger.startWithMessage, so the
                            // listener and ReflectiveTask may run at the same time on the same
                            // bytes array.
                            if(listener != null)
                                listener.onImgLoadedWithByte(w, h, bytes);
                        }

                        @Override
                        public void onImgLoadFailed(Exception e, Drawable drawable) {

                        }
                    }
            );
        }
    }

    /**
     * Uses the getSaveParam overload that also takes rentStatus, and online passes rentStatus to
     * ReflectiveTask ahead of path. The offline branch is written inline: on display failure it
     * only ignores the error, with no URL retry.
     */
    public <E> void loadRentImage(Class<?> clazz, RentStatus rentStatus, boolean isOffline, ViewHolder holder, E data, String path){

        CallByRef dirRef = new CallByRef("");
        CallByRef methodRef = new CallByRef(null);
        ListImg.getSaveParam(clazz, rentStatus, dirRef, methodRef);

        if(isOffline){

            // A plain thread keeps the file read off the UI thread; it captures dirRef, path and
            // holder, which must be effectively final for the anonymous class.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The builder starts with the cache directory for dirRef's name and is handed
                    // to Logger.buildPath together with the directory name and path to get the
                    // file to read.
                    StringBuilder filePath = new StringBuilder().append(FileUtils.getCacheDirPath(getActivity(ImageListAdapter2.this), (String) dirRef.get()));
                    final byte[] bytes = FileUtils.readFileBytes(getActivity(ImageListAdapter2.this), Logger.buildPath((String) dirRef.get(), path, filePath));

                    // Glide and the views are used only on the UI thread, so the bytes read above
                    // are posted back there.
                    getActivity(ImageListAdapter2.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GlideUtil.loadBytesWithSpinner(
                                    getActivity(ImageListAdapter2.this), holder.imageView, holder.thumbView,
                                    bytes, R.drawable.image_loading,
                                    new GlideUtil.OnImgLoadWithByteLisener() {
                                        // This bytes parameter shadows the outer cached array;
                                        // only the path is logged.
                                        @Override
                                        public void onImgLoadedWithByte(int i, int i1, byte[] bytes) {
                                            Logger.newMessage("offline: ").append(path).toString();
                                        }

                                        @Override
                                        public void onImgLoadFailed(Exception e, Drawable drawable) {

                                        }
                                    }
                            );
                        }
                    });
                }
            }).start();
        }
        else{

            // data is cast to String as the URL and loaded into both the image and thumbnail
            // views.
            GlideUtil.loadUrlWithSpinner(activity, holder.imageView, holder.thumbView, (String) data, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                @Override
                public void onImgLoadedWithByte(int imageWidth, int imageHeight, byte[] bytes) {
                    Logger.startWithMessage(new Thread(new ReflectiveTask(
                            (MethodName)methodRef.get(), getActivity(ImageListAdapter2.this), rentStatus, path, bytes, clazz)), "online: ").append(path).toString();
                }

                @Override
                public void onImgLoadFailed(Exception e, Drawable drawable) {

                }
            });
        }
    }

    /**
     * Like loadImage with a holder, but the cached file lives one folder deeper: path names a
     * subfolder of the cache directory and subPath the file inside it. Online, ReflectiveTask
     * receives both path and subPath.
     */
    public <E> void loadImageWithPath(Class<?> clazz, boolean isOffline, ViewHolder holder, E data, String path, String subPath){

        CallByRef dirRef = new CallByRef("");
        CallByRef methodRef = new CallByRef(null);
        ListImg.getSaveParam(clazz, dirRef, methodRef);

        if(isOffline){

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Example: if the cache directory path were "/cache/imgs/" and path "album1",
                    // the builder would hold "/cache/imgs/album1/" before going to
                    // Logger.buildPath with subPath.
                    StringBuilder filePath = new StringBuilder().append(FileUtils.getCacheDirPath(getActivity(ImageListAdapter2.this), (String) dirRef.get())).append(path).append("/");
                    final byte[] bytes = FileUtils.readFileBytes(getActivity(ImageListAdapter2.this), Logger.buildPath((String) dirRef.get(), subPath, filePath));

                    getActivity(ImageListAdapter2.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GlideUtil.loadBytesWithSpinner(
                                    getActivity(ImageListAdapter2.this), holder.imageView, holder.thumbView,
                                    bytes, R.drawable.image_loading,
                                    new GlideUtil.OnImgLoadWithByteLisener() {
                                        @Override
                                        public void onImgLoadedWithByte(int i, int i1, byte[] bytes) {
                                            // Only subPath is logged, since path here is the
                                            // folder, not the file.
                                            Logger.newMessage("offline: ").append(subPath).toString();
                                        }

                                        @Override
                                        public void onImgLoadFailed(Exception e, Drawable drawable) {

                                        }
                                    }
                            );
                        }
                    });
                }
            }).start();
        }
        else{

            GlideUtil.loadUrlWithSpinner(activity, holder.imageView, holder.thumbView, (String) data, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                @Override
                public void onImgLoadedWithByte(int imageWidth, int imageHeight, byte[] bytes) {
                    Logger.newMessage("bytes: ").append(bytes.length).toString();
                    // The thread and an "online: " tag go to Logger.startWithMessage, with subPath
                    // appended to the returned builder.
                    Logger.startWithMessage(new Thread(new ReflectiveTask(
                            (MethodName)methodRef.get(), getActivity(ImageListAdapter2.this), path, subPath, bytes, clazz)), "online: ").append(subPath).toString();
                }

                @Override
                public void onImgLoadFailed(Exception e, Drawable drawable) {

                }
            });
        }
    }


    /**
     * Combines loadRentImage and loadImageWithPath: the directory and MethodName come from the
     * rentStatus overload of getSaveParam, the cached file sits at path/subPath, and online
     * ReflectiveTask gets rentStatus, path and subPath. The offline branch ignores display
     * failures.
     */
    public <E> void loadRentImageWithPath(Class<?> clazz, RentStatus rentStatus, boolean isOffline, ViewHolder holder, E data, String path, String subPath){

        CallByRef dirRef = new CallByRef("");
        CallByRef methodRef = new CallByRef(null);
        ListImg.getSaveParam(clazz, rentStatus, dirRef, methodRef);

        if(isOffline){

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Builds cache directory, then path, then a "/" separator, so subPath is
                    // resolved inside the path folder.
                    StringBuilder filePath = new StringBuilder().append(FileUtils.getCacheDirPath(getActivity(ImageListAdapter2.this), (String) dirRef.get())).append(path).append("/");
                    final byte[] bytes = FileUtils.readFileBytes(getActivity(ImageListAdapter2.this), Logger.buildPath((String) dirRef.get(), subPath, filePath));

                    getActivity(ImageListAdapter2.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GlideUtil.loadBytesWithSpinner(
                                    getActivity(ImageListAdapter2.this), holder.imageView, holder.thumbView,
                                    bytes, R.drawable.image_loading,
                                    new GlideUtil.OnImgLoadWithByteLisener() {
                                        @Override
                                        public void onImgLoadedWithByte(int i, int i1, byte[] bytes) {
                                            Logger.newMessage("offline: ").append(subPath).toString();
                                        }

                                        @Override
                                        public void onImgLoadFailed(Exception e, Drawable drawable) {

                                        }
                                    }
                            );
                        }
                    });
                }
            }).start();
        }
        else{

            GlideUtil.loadUrlWithSpinner(activity, holder.imageView, holder.thumbView, (String) data, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                @Override
                public void onImgLoadedWithByte(int imageWidth, int imageHeight, byte[] bytes) {
                    // Argument order is rentStatus, path, subPath, bytes, clazz; it must match a
                    // ReflectiveTask constructor taking that sequence.
                    Logger.startWithMessage(new Thread(new ReflectiveTask(
                            (MethodName)methodRef.get(), getActivity(ImageListAdapter2.this), rentStatus, path, subPath, bytes, clazz)), "online: ").append(subPath).toString();
                }

                @Override
                public void onImgLoadFailed(Exception e, Drawable drawable) {

                }
            });
        }
    }

    /**
     * Uses the getSaveParam overload that takes hotTab, and online passes hotTab to ReflectiveTask
     * before path. The offline branch reads the cache inline and only logs on success, with no URL
     * retry.
     */
    public <E> void loadHotTabImage(Class<?> clazz, HotTab hotTab, boolean isOffline, ViewHolder holder, E data, String path){

        CallByRef dirRef = new CallByRef("");
        CallByRef methodRef = new CallByRef(null);
        ListImg.getSaveParam(clazz, hotTab, dirRef, methodRef);

        if(isOffline){

            String logMessage = "offline: " + path;

            new Thread(new Runnable() {
                @Override
                public void run() {

                    StringBuilder filePath = new StringBuilder().append(FileUtils.getCacheDirPath(getActivity(ImageListAdapter2.this), (String) dirRef.get()));
                    final byte[] bytes = FileUtils.readFileBytes(getActivity(ImageListAdapter2.this), Logger.buildPath((String) dirRef.get(), path, filePath));

                    getActivity(ImageListAdapter2.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GlideUtil.loadBytesWithSpinner(
                                    getActivity(ImageListAdapter2.this), holder.imageView, holder.thumbView,
                                    bytes, R.drawable.image_loading,
                                    new GlideUtil.OnImgLoadWithByteLisener() {
                                        @Override
                                        public void onImgLoadedWithByte(int i, int i1, byte[] bytes) {
                                            Logger.newMessage("offline: ").append(path).toString();
                                        }

                                        @Override
                                        public void onImgLoadFailed(Exception e, Drawable drawable) {

                                        }
                                    }
                            );
                        }
                    });
                }
            }).start();
        }
        else{

            // Logged before the Glide request starts, so it records every online attempt, not only
            // successful ones.
            Logger.debug("online: ", path);

            GlideUtil.loadUrlWithSpinner(activity, holder.imageView, holder.thumbView, (String) data, R.drawable.image_loading, new GlideUtil.OnImgLoadWithByteLisener() {
                @Override
                public void onImgLoadedWithByte(int imageWidth, int imageHeight, byte[] bytes) {
                    Logger.startWithMessage(new Thread(new ReflectiveTask(
                            (MethodName)methodRef.get(), getActivity(ImageListAdapter2.this), hotTab, path, bytes, clazz)), "online: ").append(path).toString();
                }

                @Override
                public void onImgLoadFailed(Exception e, Drawable drawable) {

                }
            });
        }
    }

    /**
     * Takes no isOffline flag: DownloadTask always tries the cache first and loads the URL in data
     * only when the cached file is null or empty.
     */
    public <E> void loadDownloadImage(Class<?> clazz, ViewHolder holder, E data, String path){

        String logMessage = "xxxx " + data;

        CallByRef dirRef = new CallByRef("");
        CallByRef methodRef = new CallByRef(null);
        ListImg.getSaveParam(clazz, dirRef, methodRef);

        DownloadTask task = new DownloadTask(this, dirRef, path, holder, data, methodRef, clazz);
        new Thread(task).start();
    }


    /**
     * An inner (non-static) class, so each instance is tied to an adapter and is created as
     * adapter.new ViewHolder().
     */
    public class ViewHolder{

        public TextView titleView, subtitleView, detailView;
        /**
         * thumbView may be null; loadImage and ShowOfflineImageTask check it to choose between
         * single-view and two-view Glide calls.
         */
        public ImageView imageView, thumbView;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }
}
