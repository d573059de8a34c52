/*
 * Wraps a GestureDetector and a ScaleGestureDetector behind one touch listener that also toggles a
 * press mask. onTouch updates the mask first. It then feeds every event to the scale detector and
 * then the gesture detector, whose callbacks forward to the OnTapListener.
 */
package com.galdador.oner.events;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touch listener for image items: shows maskView while pressed, then restores its visibility, and
 * reports a confirmed single tap or the end of a pinch to the OnTapListener.
 */
public class OnSecTouchListener implements View.OnTouchListener {

    public View maskView;
    public int maskVisibility;
    public OnTapListener listener;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public OnSecTouchListener(Activity activity, View maskView, OnTapListener tapListener) {
        this.maskView = maskView;
        this.listener = tapListener;
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is required for GestureDetector to keep tracking the
                // gesture and later report a confirmed single tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleTapConfirmed();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnd();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With a null maskView the mask steps are skipped and only gesture detection runs.
        if (maskView != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The visibility before the press is saved so that up or cancel restores it,
                    // rather than forcing any fixed value.
                    maskVisibility = maskView.getVisibility();
                    maskView.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    maskView.setVisibility(maskVisibility);
                    break;
            }
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true consumes every event, so the view's own click or long-click listeners
        // never receive them.
        return true;
    }

    public interface OnTapListener {
        void onSingleTapConfirmed();

        void onScaleEnd();
    }
}
