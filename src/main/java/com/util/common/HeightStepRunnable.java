/*
 * Adds toHeight - fromHeight to a view's layout height, capped at maxHeight, then posts
 * HeightStepUiRunnable to the UI thread with alpha = new height / maxHeight.
 * PageUtil.animateHeightTo runs it on its own thread, so the height is written there and layout is
 * requested on the UI thread.
 */
package com.util.common;

import android.app.Activity;
import android.view.View;

import com.galdador.oner.interfaces.TaskNoErrListener;

public final class HeightStepRunnable implements Runnable {
    public final int toHeight;
    public final int fromHeight;
    public final int maxHeight;
    public final View view;
    public final Activity activity;
    public final TaskNoErrListener listener;

    public HeightStepRunnable(int toHeight, int fromHeight, int maxHeight, View view, Activity activity, TaskNoErrListener listener) {
        this.toHeight = toHeight;
        this.fromHeight = fromHeight;
        this.maxHeight = maxHeight;
        this.view = view;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        int diff = toHeight - fromHeight;

        // Grow by the difference, but not past the maximum height
        int maxDiff = maxHeight - view.getLayoutParams().height;
        // Example: a diff of 50 at height 380 with max 400 adds only 20.
        if (diff > maxDiff) {
            diff = maxDiff;
        }
        view.getLayoutParams().height += diff;

        float height = view.getLayoutParams().height;
        final float v = height / maxHeight * 1.0f;

        activity.runOnUiThread(new HeightStepUiRunnable(this, v));
    }
}
