/*
 * Click callback for PreferArticle items, passing the PreferBean.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.PreferArticleItem;

public interface PreferArticleListAdptListener {
    void onItemClick(int position, PreferArticleItem.PreferBean item);
}
