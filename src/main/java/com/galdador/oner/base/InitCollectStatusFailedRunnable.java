/*
 * Reports a failed initial collect-status task on the UI thread. It forwards the collected flag
 * captured by the listener to an ArticleViewPagerView or, for any other view, to an ArticleView.
 */
package com.galdador.oner.base;

import com.galdador.oner.view.ArticleView;
import com.galdador.oner.view.ArticleViewPagerView;

public class InitCollectStatusFailedRunnable implements Runnable {

    private final InitCollectStatusListener listener;

    public InitCollectStatusFailedRunnable(InitCollectStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.view instanceof ArticleViewPagerView) {
            ((ArticleViewPagerView) listener.view).onInitCollectStatusFailed(listener.collected);
        } else {
            ((ArticleView) listener.view).onInitCollectStatusFailed(listener.collected);
        }
    }

}
