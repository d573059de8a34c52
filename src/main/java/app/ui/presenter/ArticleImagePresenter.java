/*
 * Keeps the state of an article image dialog, namely tab number, article id and image value,
 * restored from a Bundle for the dialog fragment to read back through getters; it acts on no
 * clicks.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.about.ArticleImgDialogFragment;

public class ArticleImagePresenter {
    public static final String CURRENT_TAB_NUM_KEY = "current_tab_num";
    public static final String ARTICLE_ID_KEY = "article_id";
    public static final String ARTICLE_IMAGE_KEY = "article_image";

    public int tabNum;
    public String articleId = "";
    public String articleImage = "";
    public Activity activity;
    public ArticleImgDialogFragment fragment;

    public ArticleImagePresenter(Activity activity, ArticleImgDialogFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * A null bundle keeps the defaults; a missing string key makes articleId or articleImage null,
     * replacing the empty default, and a missing tab key gives 0.
     */
    public void restoreState(Bundle bundle) {
        if(bundle == null){ return; }

        tabNum = bundle.getInt(CURRENT_TAB_NUM_KEY);
        articleId = bundle.getString(ARTICLE_ID_KEY);
        articleImage = bundle.getString(ARTICLE_IMAGE_KEY);
    }

    public String getArticleImage() {
        return articleImage;
    }

    public void onClick(View view) {}

    public int getTabNum() {
        return tabNum;
    }

    public String getArticleId() {
        return articleId;
    }
}
