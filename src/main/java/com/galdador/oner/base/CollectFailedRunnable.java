/*
 * Runs on the UI thread after a collect task fails and calls the failure hook of the view held by
 * its CollectFinishTaskListener.
 */
package com.galdador.oner.base;

import com.galdador.oner.view.ArticleView;
import com.galdador.oner.view.ArticleViewPagerView;

public class CollectFailedRunnable implements Runnable
{
    public final CollectFinishTaskListener listener;

    public CollectFailedRunnable(CollectFinishTaskListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // A null target ends the run with no callback.
        if (listener.target == null) return;

        // Any target that is not an ArticleViewPagerView is cast straight to ArticleView.
        if (listener.target instanceof ArticleViewPagerView)
            ((ArticleViewPagerView) listener.target).onAddSpecCollectFailed();
        else
            ((ArticleView) listener.target).onAddSpecCollectFailed();
    }
}
