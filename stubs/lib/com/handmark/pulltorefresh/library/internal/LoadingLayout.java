// Stand-in for PullToRefresh's LoadingLayout: a text row showing the pull, release or refreshing label.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The library's LoadingLayout is a FrameLayout of image and text views, with the last-updated text
 * in its own sub-header; this stub is one TextView.
 */
public class LoadingLayout extends TextView {

    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;
    private CharSequence lastUpdatedLabel;
    private boolean hidden;

    public LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    public void setPullLabel(CharSequence label) {
        pullLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
    }

    // Hides this layout for good; a hidden layout shows no label while pulling.
    public void b() {
        hidden = true;
        setVisibility(View.GONE);
    }

    public void pullToRefresh() {
        show(pullLabel);
    }

    public void releaseToRefresh() {
        show(releaseLabel);
    }

    public void refreshing() {
        show(refreshingLabel);
    }

    private void show(CharSequence label) {
        if (!hidden) {
            setText(lastUpdatedLabel == null ? label : label + "\n" + lastUpdatedLabel);
            setVisibility(View.VISIBLE);
        }
    }

    public void reset() {
        setVisibility(View.GONE);
    }
}
