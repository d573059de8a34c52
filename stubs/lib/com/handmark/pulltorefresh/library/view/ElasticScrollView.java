// Stand-in for the PullToRefresh add-on's ElasticScrollView: the tree's com.util.view.ElasticScrollView under the library's name.
package com.handmark.pulltorefresh.library.view;

import android.content.Context;
import android.util.AttributeSet;

public class ElasticScrollView extends com.util.view.ElasticScrollView {

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
