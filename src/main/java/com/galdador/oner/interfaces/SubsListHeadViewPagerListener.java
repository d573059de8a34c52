package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.SubsSectionListItem;

public interface SubsListHeadViewPagerListener {
    void onHeadSingleTapConfirmed(SubsSectionListItem.SubsBean item, int position);
    void onItemClick(int position, SubsSectionListItem.SubsBean item);
}
