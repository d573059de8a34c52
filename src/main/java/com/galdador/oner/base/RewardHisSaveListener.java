/*
 * Receives the outcome of saving a RewardHis reply and posts the matching complete or failed
 * runnable on the host activity's UI thread. It does not close the dialog itself; both runnables
 * do that.
 */
package com.galdador.oner.base;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.rtn.RtnRewardHis;

public class RewardHisSaveListener implements TaskListener<Void> {

    public final RewardHisApiListener apiListener;
    public final RtnRewardHis his;

    public RewardHisSaveListener(RewardHisApiListener apiListener, RtnRewardHis his) {
        this.apiListener = apiListener;
        this.his = his;
    }

    @Override
    public void onTaskComplete(Void aVoid) {
        apiListener.task.hostActivity.runOnUiThread(new RewardHisCompleteRunnable(this));
    }

    @Override
    public void onTaskFailed() {
        apiListener.task.hostActivity.runOnUiThread(new RewardHisFailedRunnable(this));
    }
}
