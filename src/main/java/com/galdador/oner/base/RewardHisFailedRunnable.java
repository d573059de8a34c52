/*
 * Posted to the UI thread by RewardHisSaveListener when saving fails: tells the view the download
 * failed, then closes the progress dialog.
 */
package com.galdador.oner.base;

public class RewardHisFailedRunnable implements Runnable {

    public final RewardHisSaveListener saveListener;

    public RewardHisFailedRunnable(RewardHisSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void run() {
        saveListener.apiListener.task.view.onDwnDataFailed();
        saveListener.apiListener.task.activity.dismissProgDialog();
    }
}
