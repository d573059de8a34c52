package com.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import app.widget2.ScaledScroller;

import java.lang.reflect.Field;

/**
 * This is a custom viewpager that allows scroller durations to be adjusted
 */
public class CusDuraViewPager extends ViewPager {
    /**
     * Stays null if the reflection in replaceScroller fails.
     */
    public ScaledScroller scroller = null;

    /**
     * Override the Scroller instance with our own class so we can change the
     * duration
     */
    private void replaceScroller() {
        try {
            Class<?> viewpager = ViewPager.class;
            // Depends on the private ViewPager fields mScroller and sInterpolator. If either is
            // missing, the default scroller stays in place.
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = viewpager.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            // Reuses ViewPager's own static interpolator, so only the duration changes, not the
            // easing curve.
            this.scroller = new ScaledScroller(getContext(), (Interpolator) interpolator
                    .get(null));
            scroller.set(
                    this,
                    this.scroller);
        } catch (Exception e) {
            // nothing to do, can't do anything if the fields are not available.
        }
    }

    /**
     * Set the factor by which the duration will change
     */
    public void setScrollDurationFactor(double scrollFactor) {
        scroller.setSpeedFactor(scrollFactor);
    }

    public CusDuraViewPager(Context context) {
        super(context);
        replaceScroller();
    }

    public CusDuraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

}
