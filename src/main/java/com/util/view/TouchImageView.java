/*
 * Shows a drawable fitted and centred in the view, and lets the user zoom it between fitted size
 * and maxScale and pan it while zoomed. One Matrix holds the whole transform. fitImage resets it
 * to the centred fit, zoom scales it about a focus point, and single-finger moves translate it. A
 * pinch reaches zoom through the scale detector, and a double tap toggles between fitted size and
 * maxScale. A new drawable or a size change always refits and drops any zoom. Before layout, the
 * area set by init stands in for the view's size.
 */
package com.util.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.util.common.CallByRef;
import com.util.common.PageUtil;

/**
 * ImageView fitted to its area that zooms with a pinch or a double tap and pans while zoomed.
 */
public class TouchImageView extends ImageView {
    public Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted image, kept in [1, maxScale]; 1 means exactly fitted.
     */
    public float scale = 1f;
    public float maxScale = 3f;
    /**
     * Fallback area, used only while getWidth or getHeight is still 0.
     */
    public int viewWidth, viewHeight;
    /**
     * Position of the previous event, so each move pans by the distance since then.
     */
    public PointF last = new PointF();
    public boolean dragging;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    fitImage();
                } else {
                    // From fitted size this jumps straight to maxScale: 1 × 3 clamps to 3, centred
                    // on the tap.
                    zoom(maxScale, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    /**
     * The area used before layout: the screen size less the tab bar height (dp).
     */
    public void init(Activity activity, CallByRef<Integer> screenWidth, CallByRef<Integer> screenHeight, int tabHeightDp) {
        viewWidth = screenWidth.get();
        // The tab height is converted from dp to pixels before it is subtracted from the screen
        // height.
        viewHeight = screenHeight.get() - PageUtil.dpToPx(activity, tabHeightDp);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    public void fitImage() {
        Drawable d = getDrawable();
        int w = getWidth() > 0 ? getWidth() : viewWidth;
        int h = getHeight() > 0 ? getHeight() : viewHeight;
        // Silently does nothing without an area or a drawable with a real size, leaving the old
        // matrix in place.
        if (w <= 0 || h <= 0 || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio and centres the result. For example, a 1000×500 image in a
        // 500×500 area becomes 500×250, placed 125 px down.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    public void zoom(float factor, float focusX, float focusY) {
        // Clamps the cumulative zoom. For example, at scale 2 a factor of 2 gives 4, which clamps
        // to 3.
        float target = Math.max(1f, Math.min(maxScale, scale * factor));
        // Reaching fitted size refits instead of scaling, so any pan offset left from zooming is
        // removed and the image is centred again.
        if (target == 1f) {
            fitImage();
            return;
        }
        // Post-scales by the ratio of new to current zoom. In the example, 3 / 2 = 1.5 is applied
        // about the focus point.
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        scale = target;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the drag handling below.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch ends the drag until the next first touch.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && scale > 1f) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                break;
        }
        // Updated on every event, so the first move after a touch-down measures from the
        // touch-down point.
        last.set(event.getX(), event.getY());
        // While zoomed the parent pager must not take the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }
}
