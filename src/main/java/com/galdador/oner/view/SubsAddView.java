/*
 * Declares callbacks for adding Subs: an add click, load and restore results for HomeItem.SubsBean
 * lists, and add results carrying an id or a message.
 */
package com.galdador.oner.view;

import com.galdador.oner.model.load.HomeItem;

import java.util.List;

public interface SubsAddView{
    void onAddClick();
    void onLoadDataComplete(List<HomeItem.SubsBean> data);
    void onRestoreDataComplete(List<HomeItem.SubsBean> data);
    void onLoadDataFailed();
    void onRestoreDataFailed();
    void onAddSubsComplete(String id);
    void onAddSubsFailed(String msg);
    void onLoginAuthErr(String code, String msg);
}
