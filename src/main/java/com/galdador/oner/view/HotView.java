/*
 * Declares callbacks for day, week and month rankings. Each click handler receives its own list,
 * and the load and Dwn results deliver all three lists together.
 */
package com.galdador.oner.view;

import com.galdador.oner.model.load.HotItem;

import java.util.List;

public interface HotView{
    void onSearchClick();
    void onDRankClick(List<HotItem.DayBean> data);
    void onWRankClick(List<HotItem.WeekBean> data);
    void onMRankClick(List<HotItem.MonthBean> data);
    /**
     * Both three-list results take day, week and month lists, in that order, as data1, data2 and
     * data3.
     */
    void onLoadDataComplete(List<HotItem.DayBean> data1, List<HotItem.WeekBean> data2, List<HotItem.MonthBean> data3);
    void onLoadDataFailed();
    void onDwnDataComplete(List<HotItem.DayBean> data1, List<HotItem.WeekBean> data2, List<HotItem.MonthBean> data3);
    void onDwnDataFailed();
    void onLoginAuthErr(String code, String msg);
}
