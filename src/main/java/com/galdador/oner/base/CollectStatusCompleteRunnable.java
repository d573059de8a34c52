/*
 * Delivers a finished collect-status result to the listener's view on the UI thread. The view is
 * cast to ArticleViewPagerView when it is one, and to ArticleView otherwise.
 */
package com.galdador.oner.base;

import com.galdador.oner.view.ArticleView;
import com.galdador.oner.view.ArticleViewPagerView;

public class CollectStatusCompleteRunnable implements Runnable {

    private final CollectStatusListener listener;
    private final Object[] results;

    public CollectStatusCompleteRunnable(CollectStatusListener listener,
                                         Object[] results) {
        this.listener = listener;
        this.results = results;
    }

    @Override
    public void run() {
        // results must hold at least three entries, in the order Boolean, String, String. A view
        // of any other type fails the ArticleView cast.
        if (listener.view instanceof ArticleViewPagerView) {
            ((ArticleViewPagerView) listener.view).onGetCollectStatusComplete((Boolean) results[0],
                    (String) results[1], (String) results[2], listener.bean);
        } else {
            ((ArticleView) listener.view).onGetCollectStatusComplete((Boolean) results[0],
                    (String) results[1], (String) results[2], listener.bean);
        }
    }

}
