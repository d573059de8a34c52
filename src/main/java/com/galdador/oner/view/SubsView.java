/*
 * Declares callbacks for a Subs screen: a delete click and load, Dwn and restore results for
 * SubsSectionItem.DataBean lists, each paired with a Failed method that takes no arguments.
 */
package com.galdador.oner.view;

import app.about.ArticlePagerFragment;

import com.galdador.oner.model.load.SubsSectionItem;

import java.util.List;

public interface SubsView{
    void onDelClick();
    /**
     * Each result passes a raw ArticlePagerFragment alongside the list.
     */
    void onLoadDataComplete(List<SubsSectionItem.DataBean> data, ArticlePagerFragment fragment);
    void onDwnDataComplete(List<SubsSectionItem.DataBean> data, ArticlePagerFragment fragment);
    void onRestoreDataComplete(List<SubsSectionItem.DataBean> data, ArticlePagerFragment fragment);
    void onLoadDataFailed();
    void onDwnDataFailed();
    void onRestoreDataFailed();
    void onLoginAuthErr(String code, String msg);
}
