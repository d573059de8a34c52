/*
 * Receives the outcome of the background promotion list save and posts it to the UI thread of the
 * activity held by the auth listener. Success posts HomePromoSaveCompleteRunnable and failure
 * posts HomePromoSaveFailRunnable. The saved reply is kept for the success runnable.
 */
package com.galdador.oner.base;

import com.galdador.oner.interfaces.TaskListener;
import com.galdador.oner.model.rtn.RtnHomePromoList;

public class HomePromoSaveListener implements TaskListener<Void> {

    public final HomePromoApiListener apiListener;
    public final RtnHomePromoList promoList;

    public HomePromoSaveListener(HomePromoApiListener apiListener, RtnHomePromoList promoList) {
        this.apiListener = apiListener;
        this.promoList = promoList;
    }

    @Override
    public void onTaskComplete(Void v) {
        apiListener.authListener.activity.runOnUiThread(new HomePromoSaveCompleteRunnable(this));
    }

    @Override
    public void onTaskFailed() {
        apiListener.authListener.activity.runOnUiThread(new HomePromoSaveFailRunnable(this));
    }
}
