/*
 * Finishes the collect upload on the UI thread: once every item has been posted, it dismisses the
 * owner's progress dialog and tells the view the upload is complete.
 */
package com.galdador.oner.base;

public class CollectDoneRunnable implements Runnable
{
    public final CollectPostRunnable parent;

    public CollectDoneRunnable(CollectPostRunnable _parent)
    {
        parent = _parent;
    }
    @Override
    public void run()
    {
        parent.parent.owner.dismissProgDialog();
        parent.parent.view.onPostCollect2ServerComplete();
    }
}
