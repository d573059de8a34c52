/*
 * Callbacks for purchase history in two groupings, by order date and by publication unit, each
 * with its own tab click and its own load, download and restore results.
 */
package com.galdador.oner.view;

import app.about.ArticlePagerFragment;

import com.galdador.oner.model.load.BuyHisOrderDateItem;
import com.galdador.oner.model.load.BuyHisPubUnitItem;

import java.util.List;

public interface BuyHisView {
    void onOrderDateClick();
    void onPubUnitClick();

    /**
     * Each success carries that grouping's item list and the last ArticlePagerFragment; the
     * _orderDate and _pubUnit suffixes pick the grouping.
     */
    void onLoadDataComplete_orderDate(final List<BuyHisOrderDateItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onLoadDataFailed_orderDate();
    void onLoadDataComplete_pubUnit(final List<BuyHisPubUnitItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onLoadDataFailed_pubUnit();

    void onDwnDataComplete_orderDate(final List<BuyHisOrderDateItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onDwnDataFailed_orderDate();
    void onDwnDataComplete_pubUnit(final List<BuyHisPubUnitItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onDwnDataFailed_pubUnit();

    void onRestoreDataComplete_orderDate(final List<BuyHisOrderDateItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onRestoreDataFailed_orderDate();
    void onRestoreDataComplete_pubUnit(final List<BuyHisPubUnitItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onRestoreDataFailed_pubUnit();

    void onLoginAuthErr(final String rtn_code, final String rtn_msg);
}
