/*
 * Runs on the UI thread when preference articles fail to load: it closes the progress dialog, then
 * calls the view's restore or load failure callback according to the restore flag.
 */
package com.galdador.oner.base;

public class PreferLoadFailedRunnable implements Runnable
{
    public final PreferLoadListener listener;
    public PreferLoadFailedRunnable(PreferLoadListener listener)
    {
        this.listener = listener;
    }


    @Override public void run()
    {
        listener.activity.dismissProgDialog();

        if ( listener.restore )
            listener.view.onRestoreDataFailed();
        else
            listener.view.onLoadDataFailed();
    }
}
