/*
 * Callback fired when the article guide's dialog layout is clicked.
 */
package com.galdador.oner.view;

public interface ArticleGuideView {
    void onLayoutDialogClick();
}
