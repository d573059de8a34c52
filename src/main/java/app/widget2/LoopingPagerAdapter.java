/*
 * A PagerAdapter that builds every page view up front and wraps around at both ends. With more
 * than one item, the caller's list is changed in place: a copy of the last item goes first and a
 * copy of the first item goes last. The pager starts on index 1, and when scrolling settles on a
 * padding page it jumps without animation to the real page that matches. The adapter registers
 * itself as both the pager's adapter and its page-change listener.
 */
package app.widget2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galdador.oner.enums.RentStatus;

import java.util.ArrayList;
import java.util.List;

public abstract  class LoopingPagerAdapter<T>  extends PagerAdapter implements ViewPager.OnPageChangeListener {
  public ViewPager pager;
  public int currentPosition = 0;
  public Activity activity;
  public ArrayList<View> pageViews;
  public List<T> items;
  public RentStatus status;
  public boolean circular;
  public abstract View createPageView(Activity activity, T item, int position);

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

  @Override
  public void onPageSelected(int position) {
    // The position is stored here so the idle handler can see where scrolling stopped.
    currentPosition = position;
  }

  private void setupPager(Activity activity, RentStatus status, boolean circular, List<T> images, ViewPager pager) {
    if (this.items.size() > 1) {
			/*
			 * 1,2,3,4
			 * 4,1,2,3,4,1
			 */
      this.items.add(0, this.items.get(this.items.size() - 1));
      // The insert above shifted every index by one, so get(1) is now the original first item.
      this.items.add(this.items.get(1));
    }
    for (int i = 0; i < this.items.size(); i++) {
      T item = this.items.get(i);
      // The position given to createPageView counts the padding pages, so 0 is the copy of the
      // last item.
      this.pageViews.add(createPageView(activity, item, i));
    }
    this.pager = pager;
    pager.setAdapter(this);
    pager.addOnPageChangeListener(this);
    // With padding in place, index 1 is the real first item.
    pager.setCurrentItem(1, false);
  }

  public LoopingPagerAdapter(Activity activity, boolean circular, List<T> items, ViewPager pager) {
    this.activity = activity;
    this.circular = circular;
    this.items = items;
    this.pageViews = new ArrayList<View>();
    setupPager(activity, RentStatus.Buy, circular, items, pager);
  }

  public LoopingPagerAdapter(Activity activity, RentStatus s, boolean circular, List<T> items, ViewPager pager) {
    this.activity = activity;
    this.status = s;
    this.circular = circular;
    this.items = items;
    this.pageViews = new ArrayList<View>();
    setupPager(activity, s, circular, items, pager);
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    // Views live for the adapter's lifetime; the pager only adds them to and removes them from the
    // container.
    container.addView(pageViews.get(position));
    return pageViews.get(position);
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView(pageViews.get(position));
  }

  @Override
  public int getCount() {
    return pageViews.size();
  }
  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    switch (state) {
      case ViewPager.SCROLL_STATE_IDLE:
        // With 1,2,3,4 padded to six pages, settling on page 0 (the copy of 4) jumps to page 4,
        // and settling on page 5 (the copy of 1) jumps to page 1. Waiting for the idle state keeps
        // the jump from cutting into a swipe.
        if (currentPosition == 0) {
          pager.setCurrentItem(pageViews.size()-2, false);
        } else if (currentPosition == pageViews.size()-1) {
          pager.setCurrentItem(1, false);
        }
        break;
      default:
    }
  }
}
