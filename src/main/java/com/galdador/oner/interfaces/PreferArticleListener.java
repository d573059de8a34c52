/*
 * Callback for the PreferArticle page's left icon.
 */
package com.galdador.oner.interfaces;

public interface PreferArticleListener {
    void onPreferArticleLeftIconClick();
}
