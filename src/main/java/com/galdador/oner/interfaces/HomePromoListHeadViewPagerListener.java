/*
 * Promo list callbacks: a confirmed tap on the header pager's article, or a list item click with
 * its position.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.HomePromoListItem;

public interface HomePromoListHeadViewPagerListener {
    void onHeadSingleTapConfirmed(HomePromoListItem.PromoBean.ArticleBean item);
    void onItemClick(int position, HomePromoListItem.PromoBean.ArticleBean item);
}
