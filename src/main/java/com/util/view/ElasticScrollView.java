/*
 * Adds a rubber-band effect to a ScrollView. When the user drags at the top or bottom edge, the
 * first child moves by half the finger movement and animates back on release.
 * onInterceptTouchEvent leaves mostly horizontal drags to children, and onTouchEvent feeds each
 * event to handleTouchEvent before normal scrolling. originalRect holds the child's bounds from
 * before a stretch and is empty when none is in progress.
 */
package com.util.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ElasticScrollView extends ScrollView {
    public View contentView;
    public Rect originalRect = new Rect();
    public float touchStartY;
    public boolean moved = false;
    public float totalDx;//水平移動距離
    public float totalDy;//垂直移動距離
    public float lastX = 0;
    public float lastY = 0;

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 處理觸碰事件，判斷是否進行彈性拉伸效果。
     * @param event 觸碰事件物件
     */
    public void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE://使用者按下移動中會被呼叫

                float currentY = event.getY();//取得目前的Y位址

                // 第一次 MOVE 時會造成 jump，因此加條件避免跳動
                int offset = (int) (touchStartY - currentY);
                // Example: touchStartY 500 and a MOVE at 540 give an offset of -40, so the child
                // moves down 20 px.
                if (!moved) {
                    offset = 0;
                }

                touchStartY = currentY;
                if (isAtEdge()) {
                    // Bounds are captured once per stretch, so restoreLayout returns to the
                    // pre-drag position however many MOVE events follow.
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    }
                    contentView.layout(contentView.getLeft(), contentView.getTop() - offset / 2, contentView.getRight(), contentView.getBottom() - offset / 2);
                }
                moved = true;
                break;

            case MotionEvent.ACTION_UP://使用者放開螢幕
                // moved resets after every gesture, so the next one starts without a jump.
                if (isStretched()) {
                    restoreLayout();
                }
                moved = false; //reset
                break;
        }
    }

    /**
     * 判斷是否已經觸發彈性拉伸。
     * @return 若 originalRect 不為空表示已拉伸
     */
    public boolean isStretched() {
        return !originalRect.isEmpty();
    }

    /**
     * 判斷是否滑到頂端或底部邊緣。
     * @return true 表示 ScrollView 在頂部或底部
     */
    public boolean isAtEdge() {
        // This is the maximum scroll. Example: 2000 px of content in an 800 px view gives 1200, so
        // scrollY of 0 or 1200 counts as an edge; if the content is shorter than the view, only 0
        // matches.
        int height = contentView.getMeasuredHeight() - getHeight();
        int offset = getScrollY();
        return offset == 0 || offset == height;
    }

    public OnCustomEventListener onCustomEventListener;
    public interface OnCustomEventListener
    {
        public void onEvent();
    }

    public OnCustomEventListener getOnScrollChanged() {
        return onCustomEventListener;
    }

    @Override
    public void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // dont allow for scrollview to scroll horizontally
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                //每次DOWN時總距离歸零
                totalDx = totalDy = 0;

                //記下起始點
                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                //获取當前坐標以及之前儲存的坐標作比較計算出偏移量
                float curX = event.getX();
                float curY = event.getY();
                // Summing absolute steps means back-and-forth motion still counts. Example: steps
                // (5,2) and (3,4) total 8 horizontal and 6 vertical, so the drag counts as
                // horizontal.
                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;

                //判断滑动方向 水平則不攔截
                if(totalDx > totalDy){
                    // Returning false leaves this event with the child instead of starting a
                    // vertical scroll.
                    return false;
                }
                break;

        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onCustomEventListener != null)
        {
            // Fires on every scroll position change with no arguments, so the listener must read
            // the position itself.
            onCustomEventListener.onEvent();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // contentView stays null when the view has no child, so only normal scrolling runs.
        if (contentView != null) {
            handleTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 設定滾動變化監聽器。
     * @param onCustomEventListener 滾動變化回呼
     */
    public void setOnScrollChanged(OnCustomEventListener onCustomEventListener) {

        this.onCustomEventListener = onCustomEventListener;
    }

    /**
     * 將內容視圖恢復為原始位置與大小，並加入動畫效果。
     */
    public void restoreLayout() {
        // Define the animation parameters
        TranslateAnimation animation = new TranslateAnimation(
                0, // fromXDelta
                0, // toXDelta
                contentView.getTop(), // fromYDelta
                originalRect.top // toYDelta
        );
        animation.setDuration(200); // Animation duration in milliseconds

        // Apply the animation to contentView
        contentView.startAnimation(animation);

        // Update the layout after animation
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        // The layout has already snapped back; emptying the rect makes isStretched false, so the
        // next edge drag records fresh bounds.
        originalRect.setEmpty();
    }
}
