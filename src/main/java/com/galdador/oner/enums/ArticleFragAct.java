/*
 * Lists the actions the article page can request. Each constant carries an article id and a point,
 * which stay set on the shared constant until overwritten; point starts at 0.
 */
package com.galdador.oner.enums;

// article page request sent to ArticlePresenter, carrying the article id and point
public enum ArticleFragAct {
    LoadData,
    DwnData,
    ExeBuy,
    ExeRent,
    ExeFree,
    GetArticleFreeClickSta,
    FreeClicked,
    ;

    public String articleId = "";
    public int point;

    public String getArticleId() {
        return articleId;
    }

    public ArticleFragAct setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }

    public int getPoint() {
        return point;
    }

    public ArticleFragAct setPoint(int point) {
        this.point = point;
        return this;
    }
}
