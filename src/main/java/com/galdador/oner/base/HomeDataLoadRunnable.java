/*
 * Loads the stored list of subscriptions and reports it to a SubsAddView. The runnable reads the
 * saved string, parses it into HomeItem.SubsBean objects, and posts either
 * HomeDataCompleteRunnable or HomeDataFailedRunnable to the activity's UI thread. Both of those
 * read the owner, restore flag and view from this object.
 */
package com.galdador.oner.base;

import android.app.Activity;

import app.common.json.JsonUtil;

import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.view.SubsAddView;
import com.util.sys.SysPrefer;

import java.util.List;

public class HomeDataLoadRunnable implements Runnable {

    public final BaseTaskActivity owner;
    public final Activity activity;
    public final boolean restore;
    public final SubsAddView view;

    public HomeDataLoadRunnable(BaseTaskActivity owner, Activity activity, boolean restore, SubsAddView view) {
        this.owner = owner;
        this.activity = activity;
        this.restore = restore;
        this.view = view;
    }

    @Override
    public void run() {
        final String localData = SysPrefer.getSubsTop30(activity); //資料取自 SharedPreference

        // An empty stored string is reported as a failure at once, without trying to parse it.
        if (localData.isEmpty()) {
            activity.runOnUiThread(new HomeDataFailedRunnable(this));
            return;
        }

        // Parsing happens on whichever thread runs this runnable; only the finished list is posted
        // to the UI thread.
        final List<HomeItem.SubsBean> list = JsonUtil.parseList(localData, HomeItem.SubsBean.class);

        activity.runOnUiThread(new HomeDataCompleteRunnable(this, list));
    }
}
