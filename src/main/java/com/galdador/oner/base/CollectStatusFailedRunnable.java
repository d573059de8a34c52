/*
 * Reports a failed collect-status fetch to the listener's view on the UI thread. It calls
 * ArticleViewPagerView when the view is one and otherwise treats the view as an ArticleView.
 */
package com.galdador.oner.base;

import com.galdador.oner.view.ArticleView;
import com.galdador.oner.view.ArticleViewPagerView;

public class CollectStatusFailedRunnable implements Runnable {

    private final CollectStatusListener listener;

    public CollectStatusFailedRunnable(CollectStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.view instanceof ArticleViewPagerView) {
            ((ArticleViewPagerView) listener.view).onGetCollectStatusFailed();
        } else {
            ((ArticleView) listener.view).onGetCollectStatusFailed();
        }
    }

}
