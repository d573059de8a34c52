package com.util.common;

import android.view.ViewGroup;

/**
 * Last expand step on the UI thread: sets the exact target height, full opacity, and clears the
 * expanding flag.
 */
public class ExpandEndRunnable implements Runnable {
    private final ExpandRunnable expandRunnable;

    public ExpandEndRunnable(ExpandRunnable expandRunnable) {
        this.expandRunnable = expandRunnable;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams lp = expandRunnable.view.getLayoutParams();
        lp.height = expandRunnable.targetHeight;
        expandRunnable.view.setAlpha(1f);
        expandRunnable.view.requestLayout();
        PageUtil.setExpanding(false);
    }
}
