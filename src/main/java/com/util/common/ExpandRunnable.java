/*
 * Grows a view's height on a worker thread from its measured height toward targetHeight, 10 px
 * every 8 ms. Each step is posted to the activity's UI thread, which sets the layout height and an
 * alpha of height/targetHeight. At the end it posts ExpandEndRunnable to finish.
 */
package com.util.common;

import android.app.Activity;
import android.view.View;

import com.galdador.oner.interfaces.TaskNoErrListener;

public final class ExpandRunnable implements Runnable {

    public final View view;
    public final int targetHeight;
    public final Activity activity;
    public final TaskNoErrListener listener;

    public ExpandRunnable(View view, int targetHeight, Activity activity, TaskNoErrListener listener) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        int height = view.getMeasuredHeight();
        String str = height + " getMeasuredHeight";

        // Example: measured 0 and target 25 post heights 0, 10 and 20, then ExpandEndRunnable sets
        // the final 25.
        for (int h = height; h <= targetHeight; h += 10) {
            try {
                Thread.sleep(8);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            final int th = h;

            String stepText = h + "";

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.getLayoutParams().height = th;

                    float height = view.getLayoutParams().height;
                    float v = height / targetHeight * 1.0f;
                    view.setAlpha(v);

                    view.requestLayout();

                    // This holds only for the step within 10 px of the target; in that example
                    // only the 20 px step calls the listener.
                    if (listener != null && th + 10 > targetHeight) {
                        listener.onTaskComplte();
                    }
                }
            });
        }

        activity.runOnUiThread(new ExpandEndRunnable(this));
    }
}
