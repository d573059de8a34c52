/*
 * Per-article page callbacks, adding to the ViewPager actions the results of loading and
 * downloading an article, web links to YouTube or unknown domains, share tracing, and the rent,
 * buy and free flows.
 */
package com.galdador.oner.view;

import android.webkit.WebView;

import com.galdador.oner.model.load.ArticleItem;
import com.galdador.oner.model.load.ConsumeArticleItem;

/**
 * define actions for each page (article) in the ViewPager
 */
public interface ArticleView extends ArticleViewPagerView {
    void onLoadDataComplete(ArticleItem articleItem);
    void onLoadDataFailed();
    void onDwnDataComplete(String url, ArticleItem articleItem);
    void onDwnDataFailed();
    void onPayHintClick();
    void onRefresh();

    void onWebDetectYoutube( WebView view, String url);
    void onWebDetectUnknowDomain(final String url);

    void onTraceShareComplete();

    /**
     * Each purchase flow starts with a click carrying the page position and last click position
     * and ends with the consumed article or, for rent and buy, a member-point or point mismatch
     * for the article id.
     */
    void onRentClick(final int pos, final int lastClickPos);
    void onRentComplete(final ConsumeArticleItem item);
    void onRentMemPointInconsistent(final String articleId);
    void onRentPointInconsistent(final String articleId);

    void onBuyClick(final int pos, final int lastClickPos);
    void onBuyComplete(final ConsumeArticleItem item);
    void onBuyMemPointInconsistent(final String articleId);
    void onBuyPointInconsistent(final String articleId);

    void onFreeClick(final int pos, final int lastClickPos);
    void onFreeComplete(final ConsumeArticleItem item);

    void onGetArticleFreeClickStaComplete(final Boolean connect);
    void onGetArticleFreeClickStaFailed();
}
