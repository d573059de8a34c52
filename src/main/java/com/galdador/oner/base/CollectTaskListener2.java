/*
 * Receives the auth string from a preceding task and starts the collect upload on a new thread. It
 * keeps the owner, view, item list and activity, which the runnables reach through their parent
 * field. A failed auth task goes straight to the view's failure callback.
 */
package com.galdador.oner.base;

import android.app.Activity;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.CollectRestoreItem;
import com.galdador.oner.view.CollectView;

import java.util.List;

public class CollectTaskListener2 implements TaskListener<String>
{
    public final BaseTaskActivity owner;
    public final CollectView view;
    public final List<CollectRestoreItem.DataBean> items;
    public final Activity activity;

    public CollectTaskListener2(BaseTaskActivity _owner, CollectView _view,
                                List<CollectRestoreItem.DataBean>_items,
                                Activity _activity)
    {
        owner   =     _owner;
        view    =      _view;
        items   =     _items;
        activity =  _activity;
    }
    @Override
    public void onTaskComplete(String auth)
    {
        // Posting runs off the calling thread because the items are sent one by one; the view
        // hears about completion later, through runOnUiThread.
        new Thread( new CollectPostRunnable(this, auth) ).start();
    }
    @Override
    public void onTaskFailed()
    {
        // Failure is reported as code 1 with empty message strings.
        view.onPostCollect2ServerFailed(1, "", "");
    }
}
