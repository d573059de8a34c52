/*
 * Callback telling the view-pager host that an article load has started.
 */
package com.galdador.oner.interfaces;

public interface ArticleIntActWithViewPagerListener {
    void onArticleGetStart();
}
