/*
 * Flow layout that places children left to right and wraps to a new row when the next child would
 * pass the width inside the padding. onMeasure and onLayout walk the children with the same wrap
 * rule, so the placed rows match the measured height. GONE children are skipped in both passes.
 * spacing is used as the gap both between items and between rows.
 */
package com.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.util.common.PageUtil;

/**
 * Lays its children out left to right, starting a new row when the next child does not fit.
 */
public class WordWrapView extends ViewGroup {
    public int spacing;
    /**
     * Horizontal and vertical padding given to each child when it is added, in pixels converted
     * from dp in the constructor.
     */
    public int childPaddingH;
    public int childPaddingV;
    /**
     * When true, each added child gets this view's padding in place of its own.
     */
    public boolean childPadding = true;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = PageUtil.dpToPx(context, 8.0F);
        childPaddingH = PageUtil.dpToPx(context, 10.0F);
        childPaddingV = PageUtil.dpToPx(context, 3.0F);
    }

    public void setChildPadding(boolean childPadding) {
        this.childPadding = childPadding;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Applied only at add time, so changing childPadding later leaves existing children as
        // they are. The child's own padding is overwritten. The platform's other addView overloads
        // end up here as well.
        if (childPadding) {
            child.setPadding(childPaddingH, childPaddingV, childPaddingH, childPaddingV);
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // AT_MOST caps a child at the full inner width, so a single wide child cannot exceed one
        // row.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        int x = 0, rowHeight = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // x > 0 lets the first child of a row be placed even if it does not fit. For example,
            // with maxWidth 100, spacing 8 and children 40 wide, rows fill as 0 and 48, and the
            // third child wraps because 96 + 40 > 100.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            // x also counts the spacing after each child, which is why 96, not 88, is compared in
            // that example.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Adds the last row. With no visible children, the height is just the vertical padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // Width always takes the full spec size; only the height is resolved against the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the laid-out width, which matches the measured one when the parent keeps the
        // measured width.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
