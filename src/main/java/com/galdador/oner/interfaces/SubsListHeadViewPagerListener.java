/*
 * Callbacks for the SubsSection list. The header pager is passed for setup, then header taps and
 * item clicks report a SubsBean and its position.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.SubsSectionListItem;
import com.util.view.HeightWrappingViewPager;

public interface SubsListHeadViewPagerListener {
    void onDeployHeadViewPager(HeightWrappingViewPager viewPager);
    void onHeadSingleTapConfirmed(SubsSectionListItem.SubsBean item, int position);
    void onItemClick(int position, SubsSectionListItem.SubsBean item);
}
