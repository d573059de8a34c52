/*
 * Runs on the UI thread after a collect task succeeds and passes the collect id held by its
 * CollectFinishTaskListener to whichever article view that listener targets.
 */
package com.galdador.oner.base;

import com.galdador.oner.view.ArticleView;
import com.galdador.oner.view.ArticleViewPagerView;

public class CollectCompleteRunnable
        implements Runnable
{
    public final CollectFinishTaskListener listener;

    public CollectCompleteRunnable(CollectFinishTaskListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // With no target there is no view to tell, so the run ends without any callback.
        if (listener.target == null) return;

        // A non-null target must be an ArticleViewPagerView or an ArticleView, because the else
        // branch casts to ArticleView without a check.
        if (listener.target instanceof ArticleViewPagerView)
            ((ArticleViewPagerView) listener.target).onAddSpecCollectComplete(listener.collectId);
        else
            ((ArticleView) listener.target).onAddSpecCollectComplete(listener.collectId);
    }
}
