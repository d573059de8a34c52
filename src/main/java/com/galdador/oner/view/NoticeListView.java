/*
 * Declares list screen callbacks in addition to those inherited from HomeChannelListView, so an
 * implementer must provide both sets.
 */
package com.galdador.oner.view;

import app.about.ArticlePagerFragment;

import com.galdador.oner.model.load.SubsSectionListItem;

import java.util.List;

public interface NoticeListView extends HomeChannelListView {
    void onSearchClick();
    void onShareClick();
    void onAddClick();
    /**
     * The load, Dwn and restore results each pass the SubsBean list with a raw
     * ArticlePagerFragment, and each has a matching no-argument Failed method.
     */
    void onLoadDataComplete(List<SubsSectionListItem.SubsBean> data, ArticlePagerFragment fragment);
    void onDwnDataComplete(List<SubsSectionListItem.SubsBean> data, ArticlePagerFragment fragment);
    void onRestoreDataComplete(List<SubsSectionListItem.SubsBean> data, ArticlePagerFragment fragment);
    void onLoadDataFailed();
    void onDwnDataFailed();
    void onRestoreDataFailed();
    /**
     * The share result arrives as a String array, while its failure carries nothing.
     */
    void onGetShareComplete(String[] data);
    void onGetShareFailed();
    void onLoginAuthErr(String code, String msg);
}
