/*
 * Callbacks for the article pager: reaching the end at a position, and page selection with the
 * page count.
 */
package com.galdador.oner.interfaces;

import app.about.ArticlePagerFragment;

public interface ArticleViewPagerListener {
    void onViewPagerEnd(ArticlePagerFragment pagerFrag, int position);
    void onViewPagerSelected(int pageCount, int position);
}
