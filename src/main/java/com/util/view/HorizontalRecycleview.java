/*
 * A RecyclerView that asks its ancestors not to intercept a gesture on touch-down, then lets them
 * intercept again once a move step is more vertical than horizontal, so a vertical scrolling
 * parent can take over.
 */
package com.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

// 水平滑動時自行處理觸控事件，垂直滑動時交由父容器攔截
public class HorizontalRecycleview extends RecyclerView {
    /**
     * Coordinates of the previous event, updated after every event, so each move is compared with
     * the last event and not with the touch-down point; e.g. a step from (100,200) to (103,210) is
     * 3 across and 10 down, so the parent may intercept.
     */
    public float lastX = 0;
    public float lastY = 0;

    public HorizontalRecycleview(Context context) {
        super(context);
    }

    public HorizontalRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 父容器不攔截事件傳遞
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // X軸滑動的距離
                float distanceX = x - lastX;
                // Y軸滑動的距離
                float distanceY = y - lastY;
                // Y軸滑動距離>X軸滑動距離，父容器攔截事件進行處理
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }
}
