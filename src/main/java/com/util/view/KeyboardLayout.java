/*
 * A FrameLayout that, on every global layout pass, compares the visible window frame with the
 * display height to decide whether a soft keyboard is showing. It stores the result in
 * keyboardVisible and keyboardHeight and reports each pass to an optional KeyboardLayoutListener.
 * The watcher is registered in the constructor and stays registered until unregisterLayoutListener
 * is called.
 */
package com.util.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class KeyboardLayout extends FrameLayout {

    public boolean keyboardVisible = false;
    public int keyboardHeight = 0;

    public KeyboardLayoutListener listener;

    public KeyboardLayout(Context context) {
        this(context, null, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // layoutListener is set by a field initializer, and those run before this constructor
        // body, so it is already non-null here.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public KeyboardWatcher layoutListener = new KeyboardWatcher();

    public void unregisterLayoutListener() {
        if (layoutListener != null)
            getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener);

    }

    public class KeyboardWatcher implements
            ViewTreeObserver.OnGlobalLayoutListener {
        public int screenHeight = 0;

        /**
         * Reads the default display height once and caches it; a zero result is not cached, so it
         * is read again next time.
         */
        private int getScreenHeight() {
            if (screenHeight > 0)
                return screenHeight;

            WindowManager wm = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            screenHeight = display.getHeight();

            return screenHeight;
        }

        @Override
        public void onGlobalLayout() {
            // rect will be populated with the coordinates of the area
            // that is still visible.
            Rect rect = new Rect();

            // The context must be an Activity, otherwise this cast throws.
            Window window = ((Activity) getContext()).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            int sHeight = getScreenHeight();
            int kvHeight = sHeight - rect.bottom;

            boolean visible = false;
            // 高度相差screenHeight/4以上,即可判定.
            if (Math.abs(kvHeight) > sHeight / 4) {
                visible = true;
                keyboardHeight = kvHeight;
            }

            keyboardVisible = visible;

            // Called on every layout pass, not only when visibility changes, and kvHeight is
            // passed even when the keyboard counts as hidden.
            if (listener != null)
                listener.onKeyboardStateChanged(visible, sHeight, kvHeight);
        }
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public KeyboardLayoutListener getKeyboardListener() {
        return listener;
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isVisible, int screenHeight,
                                    int keyboardHeight);
    }

}
