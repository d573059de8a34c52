/*
 * A LinearLayout that shows every row of a BaseAdapter as a plain child view, without scrolling or
 * recycling, and rebuilds all children whenever refreshViews runs.
 */
package com.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import app.base.util.log.Logger;

public class LinearLayoutForListView<T extends BaseAdapter> extends LinearLayout {

    public T adapter;
    public boolean useItemClick;

    public View.OnClickListener itemClickListener = null;

    /**
     * Requires an adapter. Each row is created fresh with no convertView, and changes to the
     * adapter's data show only after this is called again.
     */
    public void refreshViews() {
        int viewCount = adapter.getCount();
        removeAllViews();
        for (int index = 0; index < viewCount; index++) {
            View v = adapter.getView(index, null, null);
            // The click settings are read only here, so setItemClick and setUseOnItemClick must
            // come before setAdapter or a later refresh to take effect.
            if (useItemClick) {

                v.setOnClickListener(itemClickListener);
            }
            addView(v, index);
        }
        Logger.log("", viewCount);
    }

    public LinearLayoutForListView(Context context) {
        super(context);

    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(T adapter) {
        this.adapter = adapter;
        requestLayout();
        refreshViews();

    }

    public void setItemClick(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setUseOnItemClick(boolean bool) {
        useItemClick = bool;
    }

}
