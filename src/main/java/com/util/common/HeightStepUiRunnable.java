/*
 * Runs on the UI thread for one HeightStepRunnable: it applies the precomputed alpha, requests
 * layout, and calls the listener only when the layout height equals maxHeight exactly.
 */
package com.util.common;

public class HeightStepUiRunnable implements Runnable {
    private final float v;
    private final HeightStepRunnable var;

    public HeightStepUiRunnable(HeightStepRunnable var, float v) {
        this.var = var;
        this.v = v;
    }

    @Override
    public void run() {
        var.view.setAlpha(v);
        var.view.requestLayout();

        // Notify only once the maximum height is reached
        int heightLast = var.view.getLayoutParams().height;
        if (heightLast == var.maxHeight) {
            if (var.listener != null) {
                var.listener.onTaskComplte();
            }
        }
    }
}
