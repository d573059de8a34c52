// Stand-in for Chris Banes' PullToRefresh base view: a vertical layout of header, wrapped view and footer; pulling past the edge fires the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public class LoadingLayoutProxy {
        public void setPullLabel(CharSequence label) {
            headerLayout.setPullLabel(label);
            footerLayout.setPullLabel(label);
        }

        public void setRefreshingLabel(CharSequence label) {
            headerLayout.setRefreshingLabel(label);
            footerLayout.setRefreshingLabel(label);
        }

        public void setReleaseLabel(CharSequence label) {
            headerLayout.setReleaseLabel(label);
            footerLayout.setReleaseLabel(label);
        }

        public void setLastUpdatedLabel(CharSequence label) {
            headerLayout.setLastUpdatedLabel(label);
            footerLayout.setLastUpdatedLabel(label);
        }
    }

    private final V refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy();
    private final int touchSlop;
    private OnRefreshListener2<V> onRefreshListener;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean refreshing;
    private LoadingLayout pullingLayout;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(android.R.id.list);
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract V createRefreshableView(Context context, AttributeSet attrs);

    // Children given in XML go into the wrapped view.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public V getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    /**
     * Public here; the library keeps it protected.
     */
    public LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    public void setOnRefreshListener(OnRefreshListener2<V> listener) {
        onRefreshListener = listener;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    /**
     * Resets both loading layouts at once and even when no refresh is running; the library acts
     * only while refreshing and scrolls the header back out of view.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerLayout.reset();
        footerLayout.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        trackPull(event);
        return pullingLayout != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackPull(event);
        if (pullingLayout == null) {
            return true;
        }
        // The release point here is a fixed 60 dp of finger travel, 120 px at density 2, while the
        // library compares the pull with the loading layout's size.
        boolean pastThreshold = Math.abs(event.getY() - downY) > getResources().getDisplayMetrics().density * 60;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (pastThreshold) {
                pullingLayout.releaseToRefresh();
            } else {
                pullingLayout.pullToRefresh();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && pastThreshold) {
            startRefresh(pullingLayout);
        } else if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            pullingLayout.reset();
            pullingLayout = null;
        }
        return true;
    }

    private void trackPull(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pullingLayout = null;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pullingLayout == null && !refreshing) {
            float dy = event.getY() - downY;
            // Both pull directions are always on here; the library allows only those its mode
            // enables, pull-down by default.
            if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
                pullingLayout = headerLayout;
            } else if (dy < -touchSlop && !refreshableView.canScrollVertically(1)) {
                pullingLayout = footerLayout;
            }
        }
    }

    private void startRefresh(LoadingLayout layout) {
        refreshing = true;
        pullingLayout = null;
        layout.refreshing();
        if (onRefreshListener != null) {
            if (layout == headerLayout) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }
}
