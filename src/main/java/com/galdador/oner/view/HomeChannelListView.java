/*
 * Callbacks for the home channel list: search, add and share clicks, load, download and restore
 * results with the subscription items and last ArticlePagerFragment, and login auth errors.
 */
package com.galdador.oner.view;

import app.about.ArticlePagerFragment;

import com.galdador.oner.model.load.SubsSectionListItem;

import java.util.List;

public interface HomeChannelListView {
    void onSearchClick();
    void onAddClick();
    void onShareClick();

    void onLoadDataComplete(List<SubsSectionListItem.SubsBean> items, final ArticlePagerFragment lastFrag);
    void onLoadDataFailed();

    void onDwnDataComplete(List<SubsSectionListItem.SubsBean> items, final ArticlePagerFragment lastFrag);
    void onDwnDataFailed();

    void onRestoreDataComplete(List<SubsSectionListItem.SubsBean> items, final ArticlePagerFragment lastFrag);
    void onRestoreDataFailed();

    void onLoginAuthErr(String rtn_code, String rtn_msg);


    /**
     * A successful share lookup gives an array of URLs.
     */
    void onGetShareComplete(final String[] url);
    void onGetShareFailed();

}
