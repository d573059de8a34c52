/*
 * Callbacks for BuyHisPubUnitListItem entries: a confirmed tap on a header pager page, or a list
 * item click.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.BuyHisPubUnitListItem;

public interface BuyHisPubListHeadViewPagerListener {
    void onHeadSingleTapConfirmed(BuyHisPubUnitListItem.DataBean item, int position);
    void onItemClick(int position, BuyHisPubUnitListItem.DataBean item);
}
