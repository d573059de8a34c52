/*
 * Callbacks for the home promotion list: buying a promotion, point mismatches by promo id, search,
 * share and more clicks, and load, download and restore results each carrying one promotion and
 * the last ArticlePagerFragment.
 */
package com.galdador.oner.view;

import app.about.ArticlePagerFragment;
import app.data.pair.StringIntPair;

import com.galdador.oner.model.load.ConsumePromoItem;
import com.galdador.oner.model.load.HomePromoListItem;

public interface HomePromoListView {
    /**
     * A promotion purchase starts from a clicked string-int pair and completes with the consumed
     * promotion.
     */
    void onBuyPromoClick(final StringIntPair clkItem);
    void onBuyPromoComplete(final ConsumePromoItem item);

    void onPromoPointInconsistent(final String promoId);
    void onPromoMemPointInconsistent(final String promoId);

    void onSearchClick();
    void onShareClick();
    void onPromoMoreClick();

    void onLoadDataComplete(HomePromoListItem.PromoBean promo, final ArticlePagerFragment lastFrag);
    void onLoadDataFailed();

    void onDwnDataComplete(HomePromoListItem.PromoBean promo, final ArticlePagerFragment lastFrag);
    void onDwnDataFailed();

    void onRestoreDataComplete(HomePromoListItem.PromoBean promo, final ArticlePagerFragment lastFrag);
    void onRestoreDataFailed();

    void onLoginAuthErr(final String rtn_code, final String rtn_msg);


    void onGetPromoShareComplete(String[] result);
    void onGetPromoShareFailed();

}
