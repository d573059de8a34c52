/*
 * A ScrollView that sorts each finished touch gesture into up, down, left or right by its angle
 * and reports it through ScrollViewListener. It also tracks its scroll position so callers can ask
 * whether it is at the top or the bottom. Scroll changes are forwarded to the same listener.
 */
package com.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.galdador.oner.enums.Direc;

public class ScrollViewExt extends ScrollView {

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExt(Context context) {
        super(context);
    }

    /**
     * Set on down and move events and cleared on up.
     */
    public boolean touching = false;

    public interface ScrollViewListener {
        void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx,
                             int oldy);

        void onTouchActionUP(Direc direction);
    }

    public int scrollY; // scroll position
    public ScrollViewListener listener;
    public boolean atBottom;

    /**
     * Kept across gestures; it is only overwritten when a new gesture fits one of the four cases.
     */
    public Direc direction = Direc.NONE;
    public float downX, downY, upX, upY;

    public boolean isTouching() {
        return touching;
    }

    public float scrollBase;

    // to react on touch events
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downX = event.getX();
                downY = event.getY();

                break;

            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;

            case MotionEvent.ACTION_UP:// 滑动结束
                touching = false;
                upX = event.getX();
                upY = event.getY();

                float dX = Math.abs(upX - downX);
                float dY = Math.abs(upY - downY);
                double sqrt = Math.sqrt(dX * dX + dY * dY);

                // Angle from the horizontal in degrees; e.g. dX 30 and dY 40 give a distance of 50
                // and asin(0.8) of about 53, so the gesture counts as vertical. A tap with no
                // movement gives 0/0, which is NaN and rounds to 0; with equal x values, no branch
                // then matches.
                double asin = Math.asin(dY / sqrt);
                double angle = (asin / Math.PI * 180);
                int angleInInt = Math.round((float) angle);

                String sStrY = "";
                // Above 45 degrees, the sign of the vertical change picks up or down; at or below
                // 45, the sign of the horizontal change picks left or right.
                if (upY < downY && angleInInt > 45) {
                    sStrY = "角度:" + angleInInt + ", 動作:上";
                    direction = Direc.UP;
                } else if (upY > downY && angleInInt > 45) {
                    sStrY = "角度:" + angleInInt + ", 動作:下";
                    direction = Direc.DOWN;
                } else if (upX < downX && angleInInt <= 45) {
                    sStrY = "角度:" + angleInInt + ", 動作:左";
                    direction = Direc.LEFT;
                } else if (upX > downX && angleInInt <= 45) {
                    sStrY = "角度:" + angleInInt + ", 動作:右";
                    direction = Direc.RIGHT;
                }

                if (listener != null)
                    listener.onTouchActionUP(direction);
                break;
        }

        return super.onTouchEvent(event);
    }

    // for listner binding
    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        float scrollRatio = (this.getScrollRatio((ScrollViewExt) this));
        String txtRatio = scrollRatio + " %";

        // scrollY is the top offset passed here, which isAtTop compares with zero; before any
        // scroll it keeps its default of 0.
        scrollY = t;
        int topScroll = -1;

        atBottom = false;
        boolean canScrollUp = canScrollVertically(topScroll);

        // atBottom is true only when the view cannot scroll further down.
        if (!canScrollVertically(1)) {
            atBottom = true;
        }

        if (listener != null)
            listener.onScrollChanged(this, l, t, oldl, oldt);
    }

    private float getScrollRatio(ScrollViewExt scrollView) {
        float scrollRange = getScrollRange(scrollView);
        float scrollY = (float) scrollView.getScrollY();
        float scrollRatio = scrollY / scrollRange;
        return scrollRatio;
    }

    /**
     * Child height minus the view's height inside its vertical padding, never below zero; e.g. a
     * 1500 px child in a 600 px view with 20 px top and bottom padding gives 940.
     */
    private int getScrollRange(ScrollViewExt scrollView) {
        int scrollRange = 0;
        if (scrollView.getChildCount() > 0) {
            View child = scrollView.getChildAt(0);
            scrollRange = Math.max(0, child.getHeight()
                    - (scrollView.getHeight() - scrollView.getPaddingBottom() - scrollView
                    .getPaddingTop()));

        }
        return scrollRange;
    }

    public boolean isAtBottom() {
        return atBottom;
    }

    public boolean isAtTop() {
        String s = "top: " + scrollY;
        return scrollY == 0;
    }

}
