/*
 * Callback for the article page's left icon, passing the article shown.
 */
package com.galdador.oner.interfaces;

import com.galdador.oner.model.load.ArticleItem;

public interface ArticleListener {
    void onArticleLeftIconClick(ArticleItem.ArticleBean article);
}
