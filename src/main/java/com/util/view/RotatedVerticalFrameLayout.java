/*
 * A FrameLayout that measures with its width and height specs swapped, shows itself rotated 90
 * degrees and shifted by half the size difference, and resizes its layout params to the swapped
 * size.
 */
package com.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RotatedVerticalFrameLayout extends FrameLayout {

    public RotatedVerticalFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        final int w = getWidth();
        final int h = getHeight();
        setRotation(90);
        // Uses the sizes from the last layout, which are zero before the first one; e.g. 200 wide
        // and 600 high shifts it right by 200 and up by 200.
        setTranslationX((h - w) / 2);
        setTranslationY((w - h) / 2);
        final ViewGroup.LayoutParams params = getLayoutParams();
        if (params.height != w || params.width != h) {
            params.height = w;
            params.width = h;
            requestLayout();
        }
    }
}
