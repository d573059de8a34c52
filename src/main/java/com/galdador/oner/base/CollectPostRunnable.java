/*
 * Background worker that posts each collected item to the server one after another with the same
 * auth string, then hands completion back to the UI thread through CollectDoneRunnable.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.CollectRestoreItem;

public class CollectPostRunnable implements Runnable
{
    public final CollectTaskListener2 parent;
    public final String auth;

    public CollectPostRunnable(CollectTaskListener2 _parent,
                               String _auth)
    {
        parent = _parent;
        auth =   _auth;
    }
    @Override
    public void run()
    {
        for( CollectRestoreItem.DataBean item : parent.items )
        {
            parent.owner.doPostCollect2Server(parent.activity, parent.view, auth, item);
        }
        parent.activity.runOnUiThread( new CollectDoneRunnable(this) );
    }
}
