/*
 * Copies the frames and frame durations of another AnimationDrawable. On start, it posts onStart
 * to run at once and onEnd to run after one full pass through the frames. onEnd fires once per
 * start even when looping is on. setLooped is the inverse of one-shot mode.
 */
package app.widget2;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public abstract class LoopingAnimationDrawable extends AnimationDrawable {
  public Handler handler;

  public LoopingAnimationDrawable(AnimationDrawable aniDrawable) {
    /* Add each frame to our animation drawable */
    for (int i = 0; i < aniDrawable.getNumberOfFrames(); i++) {
      this.addFrame(aniDrawable.getFrame(i), aniDrawable.getDuration(i));
    }
  }

  public void setLooped(boolean looped) {
    this.setOneShot(!looped);
  }

  @Override
  public void start() {
    super.start();

    // A Handler built with no arguments binds to the calling thread's Looper, so start must run on
    // a thread that has one.
    handler = new Handler();
    handler.post(new Runnable() {
      @Override
      public void run() {
        LoopingAnimationDrawable.this.onStart();
      }
    });
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        LoopingAnimationDrawable.this.onEnd();
      }
    }, getTotalDuration());

  }
  public abstract void onStart();
  public abstract void onEnd();

  /**
   * Sums the frame durations in milliseconds. For example, three frames of 100 ms each give 300.
   */
  public long getTotalDuration() {
    int d = 0;
    for (int i = 0; i < this.getNumberOfFrames(); i++) {
      d+= this.getDuration(i);
    }
    return d;
  }
}
