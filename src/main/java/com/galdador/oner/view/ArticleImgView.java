/*
 * Callback for closing the full-size article image view.
 */
package com.galdador.oner.view;

public interface ArticleImgView {
    void onImgCloseClick();
}
