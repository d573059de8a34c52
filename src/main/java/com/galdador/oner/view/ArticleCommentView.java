/*
 * Callbacks for the article comment screen: toolbar clicks, links to unknown domains, and a
 * finished URL step that returns its dialog and request.
 */
package com.galdador.oner.view;

import androidx.appcompat.app.AlertDialog;

import app.ui.presenter.ArticleCommentPresenter;

public interface ArticleCommentView {
    void onHomeClick();
    void onRefreshClick();
    void onLeftIconClick();
    void onWebDetectUnknowDomain(final String url);

    void onProcUrlCompleted(final AlertDialog dialog, final ArticleCommentPresenter.CommentRequest request);
}
