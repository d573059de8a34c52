/*
 * Callbacks for the full promotion list: load and restore results, each success carrying the
 * promotions and the last ArticlePagerFragment.
 */
package com.galdador.oner.view;

import app.about.ArticlePagerFragment;

import com.galdador.oner.model.load.HomeItem;

import java.util.List;

public interface HomePromoMoreListView {
    void onLoadDataComplete(List<HomeItem.PromoBean> items, final ArticlePagerFragment lastFrag);
    void onLoadDataFailed();

    void onRestoreDataComplete(List<HomeItem.PromoBean> items, final ArticlePagerFragment lastFrag);
    void onRestoreDataFailed();

}
