/*
 * Runs on the UI thread once preference articles have loaded. It closes the progress dialog first,
 * then hands the beans to the view's restore or load callback according to the listener's restore
 * flag.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.PreferArticleItem;

import java.util.List;

public class PreferLoadCompleteRunnable implements Runnable
{
    public final PreferLoadListener listener;
    /**
     * The loaded list, passed as is to the view.
     */
    public final List<PreferArticleItem.PreferBean> beans;

    public PreferLoadCompleteRunnable(PreferLoadListener listener, List<PreferArticleItem.PreferBean> beans)
    {
        this.listener = listener;
        this.beans = beans;
    }


    @Override public void run()
    {
        listener.activity.dismissProgDialog();

        if ( listener.restore )
            listener.view.onRestoreDataComplete(beans, listener.fragment);
        else
            listener.view.onLoadDataComplete(beans, listener.fragment);
    }
}
