/*
 * Backs a PDF dialog: it restores tab number, article id, PDF URL and swipe type from a Bundle,
 * and passes download and load requests to the hosting activity, which must be a BaseTaskActivity,
 * with the dialog as the view that results go to. Only the close button is routed.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.view.ArticlePdfView;

import app.about.ArticlePdfDialog;

public class ArticlePdfPresenter {
    public static final String CURRENT_TAB_NUM_KEY = "current_tab_num";
    public static final String ARTICLE_ID_KEY = "article_id";
    public static final String PDF_URL_KEY = "pdf_url";
    public static final String SWIPE_TYPE_KEY = "swipe_type";

    public int tabNum;
    public String articleId = "";
    public String pdfUrl = "";
    public Activity activity;
    public ArticlePdfView view;
    public ArticlePdfDialog fragment;
    public int swipeType;

    public ArticlePdfPresenter(Activity activity, ArticlePdfDialog fragment) {
        this.activity = activity;
        this.fragment = fragment;
        view = fragment;
    }

    /**
     * getString yields null for an absent key, so articleId and pdfUrl lose their empty defaults
     * when the bundle lacks them.
     */
    public void restoreState(Bundle bundle) {
        if(bundle == null){ return; }

        tabNum = bundle.getInt(CURRENT_TAB_NUM_KEY);
        articleId = bundle.getString(ARTICLE_ID_KEY);
        pdfUrl = bundle.getString(PDF_URL_KEY);
        swipeType = bundle.getInt(SWIPE_TYPE_KEY);
    }

    public int getSwipeType() {
        return swipeType;
    }

    public int getTabNum() {
        return tabNum;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    /**
     * Uses the stored articleId, which stays empty unless restoreState supplied one.
     */
    public void downloadPdf(String pdfUrl) {
        ((BaseTaskActivity)activity).dwnPdf(activity, view, articleId, pdfUrl);
    }

    /**
     * Unlike downloadPdf, passes no article id, only the URL.
     */
    public void loadPdf2(String pdfUrl) {
        ((BaseTaskActivity)activity).loadPdf(activity, view, pdfUrl);
    }

    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_close) {
            this.view.onCloseClick();
            return;
        }
    }
}
