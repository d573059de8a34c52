/*
 * Bridges a promo-loading task back to the UI: both outcomes are posted with runOnUiThread to
 * runnables that dismiss the owner's progress dialog and call the view. The restore flag chosen at
 * construction decides whether the restore callbacks or the plain load callbacks fire. The pager
 * fragment is passed through to the view unchanged.
 */
package com.galdador.oner.base;

import android.app.Activity;

import app.about.ArticlePagerFragment;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.view.HomePromoMoreListView;

import java.util.List;

public class HomePromoLoadListener implements TaskListener<List<HomeItem.PromoBean>>
{
    public final BaseTaskActivity owner;
    public final Activity activity;

    /**
     * True selects the view's restore callbacks instead of its load callbacks, for success and
     * failure alike.
     */
    public final boolean restore;
    public final HomePromoMoreListView view;
    public final ArticlePagerFragment pager;

    public HomePromoLoadListener(BaseTaskActivity _owner, Activity _activity,
                                 boolean _restore, HomePromoMoreListView _view,
                                 ArticlePagerFragment _pager)
    {
        owner    =    _owner;
        activity = _activity;
        restore  =  _restore;
        view     =     _view;
        pager    =    _pager;
    }
    @Override
    public void onTaskComplete(List<HomeItem.PromoBean> promos)
    {
        activity.runOnUiThread( new PromoLoadCompleteRunnable(this, promos) );
    }
    @Override
    public void onTaskFailed()
    {
        activity.runOnUiThread( new PromoLoadFailedRunnable(this) );
    }
}
