/*
 * Posted to the UI thread by RewardHisSaveListener: it converts the saved reply into a
 * RewardHisItem, closes the progress dialog, and gives the data to the view unless the task's
 * cancel flag is set.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.RewardHisItem;
import com.google.gson.Gson;

public class RewardHisCompleteRunnable implements Runnable {

    public final RewardHisSaveListener saveListener;

    public RewardHisCompleteRunnable(RewardHisSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        // The JSON round trip copies the fields whose names match from the reply into the
        // view-side type.
        RewardHisItem item = gson.fromJson(gson.toJson(saveListener.his), RewardHisItem.class);
        saveListener.apiListener.task.activity.dismissProgDialog();
        if ((Boolean) saveListener.apiListener.task.isCancelled.get()) {
            return;
        }
        saveListener.apiListener.task.view.onDwnDataComplete(item.getData());
    }
}
