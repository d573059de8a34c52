/*
 * Click callback for related promo items, with position and item.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.ArticleItem;

public interface ArticlePromoAdptListener {
    void onPromoItemClick(int position, ArticleItem.ArticleBean.ReleatePromoBean item);
}
