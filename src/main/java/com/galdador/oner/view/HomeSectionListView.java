/*
 * Callbacks for the home section list: a search click, load, download and restore results with the
 * section items and last ArticlePagerFragment, and login auth errors carrying the return code and
 * message.
 */
package com.galdador.oner.view;

import app.about.ArticlePagerFragment;

import com.galdador.oner.model.load.HomeSectionListItem;

import java.util.List;

public interface HomeSectionListView {
    void onSearchClick();

    void onLoadDataComplete(List<HomeSectionListItem.SectionBean> items, final ArticlePagerFragment lastFrag);
    void onLoadDataFailed();

    void onDwnDataComplete(List<HomeSectionListItem.SectionBean> items, final ArticlePagerFragment lastFrag);
    void onDwnDataFailed();

    void onRestoreDataComplete(List<HomeSectionListItem.SectionBean> items, final ArticlePagerFragment lastFrag);
    void onRestoreDataFailed();

    void onLoginAuthErr(String rtn_code, String rtn_msg);

}
