/*
 * Lets vertical over-scroll run up to a fixed distance, converted once from dp to pixels when the
 * view is constructed.
 */
package com.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {

    public static final int BOUNCE_DP = 200;       // 最大彈跳高度（dp）
    public int bounceHeightPx;                     // 轉成實際畫素
    public Context context;

    public BounceScrollView(Context context) {
        super(context);
        this.context = context;
        computeBounceHeight();
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        computeBounceHeight();
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        computeBounceHeight();
    }

    /**
     * Must run after context is assigned, because it reads display density from that field.
     * Example: 200 dp at density 3.0 gives 600 px, and the cast drops any fraction.
     */
    private void computeBounceHeight() {
        float density = context.getResources().getDisplayMetrics().density;
        bounceHeightPx = (int) (BOUNCE_DP * density);
    }

    /**
     * Every argument is forwarded unchanged except the vertical limit, which is replaced by
     * bounceHeightPx whatever the caller passed.
     */
    @Override
    public boolean overScrollBy(
            int deltaX,
            int deltaY,
            int scrollX,
            int scrollY,
            int scrollRangeX,
            int scrollRangeY,
            int maxOverScrollX,
            int maxOverScrollY,
            boolean isTouchEvent
    ) {
        // 將 maxOverScrollY 改為非零，開啟彈跳
        return super.overScrollBy(
                deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                maxOverScrollX,
                bounceHeightPx,       // 這裡就是彈跳幅度
                isTouchEvent
        );
    }
}
