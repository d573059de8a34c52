/*
 * Reports an initial collect-status result on the UI thread. It passes the listener's stored
 * collected flag and tag, together with the three task results, to whichever article view type the
 * listener holds.
 */
package com.galdador.oner.base;

import com.galdador.oner.view.ArticleView;
import com.galdador.oner.view.ArticleViewPagerView;

public class InitCollectStatusCompleteRunnable implements Runnable {

    private final InitCollectStatusListener listener;
    private final Object[] results;

    public InitCollectStatusCompleteRunnable(InitCollectStatusListener listener,
                                             Object[] results) {
        this.listener = listener;
        this.results = results;
    }

    @Override
    public void run() {
        // results[0] is cast to Boolean and results[1] and results[2] to String, so a shorter
        // array or other types throw here.
        if (listener.view instanceof ArticleViewPagerView) {
            ((ArticleViewPagerView) listener.view).onInitCollectStatusComplete(listener.collected,
                    (Boolean) results[0], (String) results[1], (String) results[2], listener.tag);
        } else {
            ((ArticleView) listener.view).onInitCollectStatusComplete(listener.collected,
                    (Boolean) results[0], (String) results[1], (String) results[2], listener.tag);
        }
    }

}
