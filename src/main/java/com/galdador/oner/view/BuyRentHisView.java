/*
 * Callbacks for purchase and rental history, with buy and rent tabs that each report load,
 * download and restore results.
 */
package com.galdador.oner.view;

import app.about.ArticlePagerFragment;

import com.galdador.oner.model.load.BuyHisOrderDateItem;

import java.util.List;

public interface BuyRentHisView {
    void onBuyClick();
    void onRentClick();

    /**
     * Both tabs use order-date beans; the _buy or _rent suffix picks the tab, and each success
     * also carries the last ArticlePagerFragment.
     */
    void onLoadDataComplete_buy(final List<BuyHisOrderDateItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onLoadDataFailed_buy();
    void onLoadDataComplete_rent(final List<BuyHisOrderDateItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onLoadDataFailed_rent();

    void onDwnDataComplete_buy(final List<BuyHisOrderDateItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onDwnDataFailed_buy();
    void onDwnDataComplete_rent(final List<BuyHisOrderDateItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onDwnDataFailed_rent();

    void onRestoreDataComplete_buy(final List<BuyHisOrderDateItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onRestoreDataFailed_buy();
    void onRestoreDataComplete_rent(final List<BuyHisOrderDateItem.DataBean> items, final ArticlePagerFragment lastFrag);
    void onRestoreDataFailed_rent();

    void onLoginAuthErr(final String rtn_code, final String rtn_msg);
}
