/*
 * Wraps a real Drawable.Callback and forwards invalidate, schedule and unschedule calls to it
 * unchanged. On each invalidation it also compares the drawable's current frame with the
 * animation's last frame, and calls onLastFrame the first time they match. The notified flag is
 * never reset, so each wrapper reports only once. The wrapper must be set as the drawable's
 * callback to see invalidations.
 */
package app.widget2;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public abstract class FrameCallbackWrapper implements  Drawable.Callback {
  public Drawable.Callback callback;
  public Drawable lastFrame;
  public boolean notified = false;

  public FrameCallbackWrapper(AnimationDrawable animation, Drawable.Callback realCallback) {
    lastFrame = animation.getFrame(animation.getNumberOfFrames() - 1);
    callback = realCallback;
  }
  public abstract void onLastFrame();

  @Override
  public void invalidateDrawable(Drawable who) {
    if (callback != null) callback.invalidateDrawable(who);
    // who.getCurrent() is the frame an AnimationDrawable is showing now, so the check passes once
    // the final frame is drawn.
    if (!notified && lastFrame != null && lastFrame.equals(who.getCurrent())){
      notified = true;
      onLastFrame();
    }
  }

  @Override
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    if (callback != null) callback.scheduleDrawable(who, what, when);
  }

  @Override
  public void unscheduleDrawable(Drawable who, Runnable what) {
    if (callback != null) callback.unscheduleDrawable(who, what);
  }
}
