/*
 * Runs on the UI thread after the promotion list has been saved, dismisses the progress dialog and
 * hands the promo data to the view with the pager fragment.
 */
package com.galdador.oner.base;

import com.galdador.oner.model.load.HomePromoListItem;
import com.google.gson.Gson;

public class HomePromoSaveCompleteRunnable implements Runnable {

    public final HomePromoSaveListener saveListener;

    public HomePromoSaveCompleteRunnable(HomePromoSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void run() {

        Gson gson = new Gson();
        // The Gson round trip copies the reply into a HomePromoListItem by JSON field names, so
        // only fields whose names match carry over to getPromo().
        HomePromoListItem homePromoListItem = gson.fromJson(gson.toJson(saveListener.promoList), HomePromoListItem.class);

        saveListener.apiListener.authListener.baseActivity.dismissProgDialog();
        saveListener.apiListener.authListener.view.onDwnDataComplete(homePromoListItem.getPromo(), saveListener.apiListener.authListener.pagerFragment);
    }
}
