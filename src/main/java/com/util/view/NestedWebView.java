/*
 * A WebView that takes part in nested scrolling on the vertical axis. It starts a nested scroll on
 * touch-down, offers each move to the parent before and after the WebView scrolls itself, and
 * stops on up or cancel. Every protocol method delegates to a NestedScrollingChildHelper. The
 * touch handling keeps event coordinates consistent while the parent moves this view in the
 * window.
 */
package com.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A NestedWebView coordinates touch events with its nested scroll parents.
 * This is used to create nested scrolling-aware applications with events
 * routed via {@link androidx.core.view.NestedScrollingParent} and
 * {@link NestedScrollingChild} implementations.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {
    /**
     * Finger y from the previous event, moved along with any window offset the parent applied.
     */
    public int lastTouchY;
    /**
     * Sum of the window offsets nested parents have applied since the last touch-down. Each event
     * is shifted by it, so the WebView sees coordinates as if the view had not moved.
     */
    public int totalScrollOffset;
    /**
     * Both arrays are reused as out-parameters of the dispatch calls; index 1 holds the vertical
     * value.
     */
    public final int[] nestedOffset = new int[2];
    public final int[] nestedConsumed = new int[2];
    public NestedScrollingChildHelper childHelper;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet viewAttribute, int defaultAttribute) {
        super(context, viewAttribute, defaultAttribute);
        // The helper must exist before setNestedScrollingEnabled runs, because that override
        // delegates to it.
        childHelper = new NestedScrollingChildHelper(this);
        //enable nested scrolling
        setNestedScrollingEnabled(true);

    }

    public NestedWebView(Context context, AttributeSet viewAttribute) {
        this(context, viewAttribute, android.R.attr.webViewStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A copy is shifted, so the caller's event is left unchanged.
        MotionEvent trackedEvent = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(trackedEvent);

        if (action == MotionEvent.ACTION_DOWN) {
            totalScrollOffset = 0;
        }

        int currentTouchY = (int) trackedEvent.getY();
        trackedEvent.offsetLocation(0, totalScrollOffset);

        boolean result = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(trackedEvent);
                lastTouchY = currentTouchY;

                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;

            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves up; e.g. moving from 500 to 470 gives 30. If the
                // parent consumes 10 and reports an offset of -10, deltaY becomes 20 and
                // lastTouchY becomes 480.
                int deltaY = lastTouchY - currentTouchY;

                if (dispatchNestedPreScroll(0, deltaY, nestedConsumed, nestedOffset)) {
                    deltaY -= nestedConsumed[1];
                    lastTouchY = currentTouchY - nestedOffset[1];
                    trackedEvent.offsetLocation(0, -nestedOffset[1]);
                    totalScrollOffset += nestedOffset[1];
                }

                result = super.onTouchEvent(trackedEvent);

                // The remaining deltaY is offered to the parent as unconsumed, and any further
                // window movement is folded into the offset and lastTouchY.
                if (dispatchNestedScroll(0, nestedOffset[1], 0, deltaY, nestedOffset)) {
                    trackedEvent.offsetLocation(0, nestedOffset[1]);
                    totalScrollOffset += nestedOffset[1];
                    lastTouchY -= nestedOffset[1];
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                result = super.onTouchEvent(trackedEvent);

                // Ends the nested scroll started on touch-down, for both a normal lift and a
                // cancel.
                stopNestedScroll();
                break;
            }
        }

        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,

                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
