/*
 * Click callback for related article items, with position and item.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.ArticleItem;

public interface ArticleRelaAdptListener {
    void onRelaItemClick(int position, ArticleItem.ArticleBean.ReleateArticleBean item);
}
