/*
 * Callbacks for the purchase-history list by publication: menu click, login auth errors, and load,
 * download and restore results, whose successes carry the items and the last ArticlePagerFragment.
 */
package com.galdador.oner.view;

import app.about.ArticlePagerFragment;

import com.galdador.oner.model.load.BuyHisPubUnitListItem;

import java.util.List;

public interface BuyHisPubListView {
    void onHamburgerClick();
    void onLoadDataComplete(final List<BuyHisPubUnitListItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onLoadDataFailed();

    void onDwnDataComplete(final List<BuyHisPubUnitListItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onDwnDataFailed();

    void onRestoreDataComplete(final List<BuyHisPubUnitListItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onRestoreDataFailed();

    void onLoginAuthErr(final String rtn_code, final String rtn_msg);
}
