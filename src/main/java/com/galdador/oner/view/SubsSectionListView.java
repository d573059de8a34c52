/*
 * Declares callbacks for a Subs section list: search, share and add clicks, list results with a
 * fragment, and share results.
 */
package com.galdador.oner.view;

import app.about.ArticlePagerFragment;

import com.galdador.oner.model.load.SubsSectionListItem;

import java.util.List;

/**
 * Its methods match those NoticeListView declares, but it extends nothing, so it has no
 * HomeChannelListView callbacks.
 */
public interface SubsSectionListView{
    void onSearchClick();
    void onShareClick();
    void onAddClick();
    void onLoadDataComplete(List<SubsSectionListItem.SubsBean> data, ArticlePagerFragment fragment);
    void onDwnDataComplete(List<SubsSectionListItem.SubsBean> data, ArticlePagerFragment fragment);
    void onRestoreDataComplete(List<SubsSectionListItem.SubsBean> data, ArticlePagerFragment fragment);
    void onLoadDataFailed();
    void onDwnDataFailed();
    void onRestoreDataFailed();
    /**
     * The share result is a String array, and its failure counterpart takes no arguments.
     */
    void onGetShareComplete(String[] data);
    void onGetShareFailed();
    void onLoginAuthErr(String code, String msg);
}
