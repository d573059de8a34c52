/*
 * Receives the outcome of the network fallback started by ErrImageDisplayListener and reaches the
 * original task through that listener's runnable. Failure is reported to the task's listener.
 * Success starts a ReflectiveTask thread with the task's method name, name and class so the
 * downloaded bytes are handed off, then notifies the listener.
 */
package app.fragment;

import android.graphics.drawable.Drawable;

import com.util.glide.GlideUtil;

import app.task2.ReflectiveTask;

public class ErrImageFallbackListener implements GlideUtil.OnImgLoadWithByteErrLisener {
    public final  ErrImageDisplayListener displayListener;

    public ErrImageFallbackListener(ErrImageDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    @Override
    public void onImgLoadFailed(Exception e, Drawable errorDrawable) {
        // Call the listener if it's not null
        if (displayListener.runnable.task.listener != null) {
            displayListener.runnable.task.listener.onImgLoadFailed(e, errorDrawable);
        }
    }

    @Override
    public void onImgLoadedWithByte(int width, int height, byte[] byteArray) {
        Thread thread = new Thread(new ReflectiveTask(displayListener.runnable.task.methodRef.get(), displayListener.runnable.task.fragment.getBaseActivity(), displayListener.runnable.task.name, byteArray, displayListener.runnable.task.clazz));
        thread.start();
        // Call the listener if it's not null
        if (displayListener.runnable.task.listener != null) {
            displayListener.runnable.task.listener.onImgLoadedWithByte(width, height, byteArray);
        }
    }
}
