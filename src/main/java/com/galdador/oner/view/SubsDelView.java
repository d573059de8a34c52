/*
 * Declares callbacks for deleting Subs: a delete click, load and restore results for
 * SubsSectionItem.DataBean lists, and delete results carrying an id or a message.
 */
package com.galdador.oner.view;

import com.galdador.oner.model.load.SubsSectionItem;

import java.util.List;

public interface SubsDelView{
    void onDelClick();
    void onLoadDataComplete(List<SubsSectionItem.DataBean> data);
    void onRestoreDataComplete(List<SubsSectionItem.DataBean> data);
    void onLoadDataFailed();
    void onRestoreDataFailed();
    void onDelSubsComplete(String id);
    void onDelSubsFailed(String msg);
    void onLoginAuthErr(String code, String msg);
}
