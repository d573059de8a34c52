/*
 * Click callbacks for the hot ranking lists, one method each for the day, week and month bean
 * types.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.HotItem;

public interface HotRankListAdptListener {
    void onDayItemClick(int position, HotItem.DayBean item);
    void onMonthItemClick(int position, HotItem.MonthBean item);
    void onWeekItemClick(int position, HotItem.WeekBean item);
}
