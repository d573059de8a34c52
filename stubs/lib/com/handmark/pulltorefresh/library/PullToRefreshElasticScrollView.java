// Stand-in for the PullToRefresh add-on PullToRefreshElasticScrollView: wraps an ElasticScrollView that takes the XML children.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.view.ElasticScrollView;

public class PullToRefreshElasticScrollView extends PullToRefreshBase<ElasticScrollView> {

    public PullToRefreshElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ElasticScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ElasticScrollView(context, attrs);
    }

    // The scroll view's content arrives after its own inflation, so it picks up its child here.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getRefreshableView().onFinishInflate();
    }
}
