/*
 * Holds the guide page's tab number restored from a Bundle and turns taps on its three images or
 * its dialog layout into the view's onLayoutDialogClick callback; the fragment given to the
 * constructor doubles as that view.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.ui.ArticleGuideFrag;
import com.galdador.oner.view.ArticleGuideView;

public class ArticleGuidePresenter {
    public static final String CURRENT_TAB_NUM_KEY = "current_tab_num";

    public int tabNum;
    public Activity activity;
    public ArticleGuideFrag fragment;
    public ArticleGuideView view;

    public ArticleGuidePresenter(Activity activity, ArticleGuideFrag fragment) {
        this.activity = activity;
        this.fragment = fragment;
        view = fragment;
    }

    /**
     * A null bundle keeps tabNum; a missing key gives 0.
     */
    public void restoreState(Bundle bundle) {
        if(bundle == null){ return; }

        tabNum = bundle.getInt(CURRENT_TAB_NUM_KEY);
    }

    public int getTabNum() {
        return tabNum;
    }

    /**
     * All four ids fall through to one callback; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image1:
            case R.id.image2:
            case R.id.image3:
            case R.id.layout_dialog:
                this.view.onLayoutDialogClick();
                return;
        }
    }

}
