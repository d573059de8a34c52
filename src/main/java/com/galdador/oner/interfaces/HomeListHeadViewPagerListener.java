/*
 * Callbacks for the home section list. The header pager is handed over for setup, then header page
 * taps and list item clicks report their SectionBean and position.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.HomeSectionListItem;
import com.util.view.HeightWrappingViewPager;

public interface HomeListHeadViewPagerListener {
    void onDeployHeadViewPager(HeightWrappingViewPager viewPager);
    void onHeadSingleTapConfirmed(HomeSectionListItem.SectionBean item, int position);
    void onItemClick(int position, HomeSectionListItem.SectionBean item);
}
