/*
 * Declares callbacks for a preferred-article list: week and month click handlers plus load, Dwn
 * and restore results.
 */
package com.galdador.oner.view;

import app.about.ArticlePagerFragment;

import com.galdador.oner.model.load.PreferArticleItem;

import java.util.List;

public interface PreferArticleView{
    void onWeekClick();
    void onMonthClick();
    /**
     * Each result passes the PreferBean list alongside a raw ArticlePagerFragment, and each has a
     * paired Failed method that takes no arguments.
     */
    void onLoadDataComplete(List<PreferArticleItem.PreferBean> data, ArticlePagerFragment fragment);
    void onDwnDataComplete(List<PreferArticleItem.PreferBean> data, ArticlePagerFragment fragment);
    void onRestoreDataComplete(List<PreferArticleItem.PreferBean> data, ArticlePagerFragment fragment);
    void onLoadDataFailed();
    void onDwnDataFailed();
    void onRestoreDataFailed();
    void onLoginAuthErr(String code, String msg);
}
