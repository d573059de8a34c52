/*
 * Declares callbacks for a search screen. After a search click, there are Complete and Failed
 * pairs for loading, searching and restoring results, each in a plain and a Tag variant, and a
 * pair for section data.
 */
package com.galdador.oner.view;

import app.about.ArticlePagerFragment;

import com.galdador.oner.model.load.HomeItem;
import com.galdador.oner.model.load.SearchRstItem;

import java.util.List;

public interface SearchView{
    void onSearchClick();
    /**
     * Unlike the other list views here, results use ArticlePagerFragment typed to
     * SearchRstItem.DataBean, which matches the element type of the list passed with it.
     */
    void onLoadDataComplete(List<SearchRstItem.DataBean> data, ArticlePagerFragment<SearchRstItem.DataBean> fragment);
    void onLoadTagDataComplete(List<SearchRstItem.DataBean> data, ArticlePagerFragment<SearchRstItem.DataBean> fragment);
    void onLoadDataFailed();
    void onLoadTagDataFailed();
    /**
     * Section data reuses HomeItem.SectionBeanX, the same type HomeView receives for its section
     * list.
     */
    void onLoadSectionDataComplete(List<HomeItem.SectionBeanX> data);
    void onLoadSectionDataFailed();
    void onSearchComplete(List<SearchRstItem.DataBean> data, ArticlePagerFragment<SearchRstItem.DataBean> fragment);
    void onSearchFailed();
    void onSearchTagComplete(List<SearchRstItem.DataBean> data, ArticlePagerFragment<SearchRstItem.DataBean> fragment);
    void onSearchTagFailed();
    void onRestoreDataComplete(List<SearchRstItem.DataBean> data, ArticlePagerFragment<SearchRstItem.DataBean> fragment);
    void onRestoreDataFailed();
    void onRestoreTagDataComplete(List<SearchRstItem.DataBean> data, ArticlePagerFragment<SearchRstItem.DataBean> fragment);
    void onRestoreTagDataFailed();
    void onLoginAuthErr(String code, String msg);
}
