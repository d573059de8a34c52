/*
 * A Scroller whose timed startScroll multiplies the requested duration by speedFactor. The default
 * of 1.0 leaves timing unchanged, 2.0 makes the scroll twice as slow and 0.5 makes it twice as
 * fast.
 */
package app.widget2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
  public double speedFactor = 1.0;

  public void setSpeedFactor(double factor) {
    speedFactor = factor;
  }

  public ScaledScroller(Context context) { super(context);  }
  public ScaledScroller(Context context, Interpolator interpolator) {
    super(context, interpolator);
  }
  @SuppressLint("NewApi")
  public ScaledScroller(Context context, Interpolator interpolator, boolean flywheel) {
    super(context, interpolator, flywheel);
  }
  @Override
  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    // Scale the received duration by the speed factor
    super.startScroll(startX, startY, dx, dy, (int) (duration * speedFactor));
  }
}
