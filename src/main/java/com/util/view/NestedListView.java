/*
 * A ListView meant to sit inside another scrolling container. When its height is not fixed, it
 * measures itself as the sum of its rows, up to MAX_ITEMS rows, so the list can lay out at full
 * height. It is also its own scroll and touch listener, and in those callbacks it nudges its
 * position by one pixel while a long list is flinging.
 */
package com.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView implements
        AbsListView.OnScrollListener, View.OnTouchListener {

    public int scrollState = -1;
    public static final int MAX_ITEMS = 99;

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnScrollListener(this);
        setOnTouchListener(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int height;

        // An exact height from the parent is kept; for AT_MOST and UNSPECIFIED the height comes
        // from measuring the rows.
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = getMeasuredHeight();
        } else {
            ListAdapter adapter = getAdapter();

            if (adapter == null || adapter.isEmpty()) {
                height = 0;
            } else {
                View listItem;
                int itemCount;

                height = 0;

                for (itemCount = 0; itemCount < adapter.getCount()
                        && itemCount < MAX_ITEMS; ++itemCount) {
                    // Each row is a newly built view measured with the list's own specs, so every
                    // measure pass costs one getView per row.
                    listItem = adapter.getView(itemCount, null, this);
                    if (listItem instanceof ViewGroup) {
                        listItem.setLayoutParams(new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT));
                    }

                    listItem.measure(widthMeasureSpec, heightMeasureSpec);
                    height += listItem.getMeasuredHeight();
                }

                // One divider height is added per measured row; e.g. three 100 px rows with a 2 px
                // divider give 306.
                height += getDividerHeight() * itemCount;
            }

            // Under AT_MOST the sum is capped to the available size; under UNSPECIFIED the full
            // sum is kept.
            if (heightMode == View.MeasureSpec.AT_MOST) {
                if (height > heightSize && height > heightSize) {
                    height = heightSize;
                }
            }
        }

        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (getAdapter() != null
                && getAdapter().getCount() > MAX_ITEMS
                && this.scrollState == SCROLL_STATE_FLING) {
            this.scrollBy(0, -1);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (getAdapter() != null
                && getAdapter().getCount() > MAX_ITEMS
                && this.scrollState == SCROLL_STATE_FLING) {
            this.scrollBy(0, 1);
        }
        // Returning false leaves the touch to the list's normal handling.
        return false;
    }

}
