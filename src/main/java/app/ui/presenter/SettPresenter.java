/*
 * Keeps the settings page's page number and caller, restored from a Bundle, for the settings
 * fragment to read; the fragment is also kept as the SettView, and no click id is acted on.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.enums.from.SettFragFrom;
import com.galdador.oner.view.SettView;

import app.about.SettFragment;

public class SettPresenter {
    public static final String PAGE_NUM_KEY = "current_page_num";
    public static final String CALL_FROM_KEY = "call_from";

    public int pageNum;
    /**
     * Drawer holds only until restoreState runs; an absent key there sets from to null.
     */
    public SettFragFrom from = SettFragFrom.Drawer;
    public Activity activity;
    public SettFragment fragment;
    public SettView view;

    public SettPresenter(Activity activity, SettFragment settFragment) {
        this.activity = activity;
        fragment = settFragment;
        view = settFragment;
    }

    public int getPageNum() {
        return pageNum;
    }

    public SettFragFrom getFrom() {
        return from;
    }

    /**
     * A null bundle keeps both the page number and the Drawer default.
     */
    public void restoreState(Bundle bundle) {
        if(bundle == null){ return; }

        pageNum = bundle.getInt(PAGE_NUM_KEY);
        from = (SettFragFrom) bundle.getSerializable(CALL_FROM_KEY);
    }

    public void onClick(View view) {
        switch (view.getId()) {
        default:
            break;
        }
        return;
    }

}
