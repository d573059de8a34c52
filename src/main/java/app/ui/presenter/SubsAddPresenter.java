/*
 * Supports adding subscriptions: it restores page number, caller, the subscription limit and the
 * count already added from a Bundle, forwards add and load requests to the hosting
 * BaseTaskActivity with the fragment as the view that results go to, and routes only the add icon
 * tap.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.SubsAddFragFrom;
import com.galdador.oner.view.SubsAddView;

import app.about.SubsAddFragment;

public class SubsAddPresenter {
    public static final String PAGE_NUM_KEY = "current_page_num";
    public static final String CALL_FROM_KEY = "call_from";
    public static final String SUBS_MAX_KEY = "subs_max";
    public static final String CURR_ADDED_SIZE_KEY = "curr_added_size";

    public int pageNum;
    /**
     * subsMax and currAddedSize stay 0 until restoreState reads them; nothing in this class
     * compares or updates them.
     */
    public int subsMax;
    public int currAddedSize;
    public SubsAddFragFrom from = SubsAddFragFrom.SubsSectionFrag;
    public Activity activity;
    public SubsAddFragment fragment;
    public SubsAddView view;

    public SubsAddPresenter(Activity activity, SubsAddFragment subsAddFragment) {
        this.activity = activity;
        fragment = subsAddFragment;
        view = subsAddFragment;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getCurrAddedSize() {
        return currAddedSize;
    }

    public int getSubsMax() {
        return subsMax;
    }

    public SubsAddFragFrom getFrom() {
        return from;
    }

    public void restoreState(Bundle bundle) {
        if(bundle == null){ return; }

        pageNum = bundle.getInt(PAGE_NUM_KEY);
        // An absent key sets from to null, replacing the SubsSectionFrag default.
        from = (SubsAddFragFrom) bundle.getSerializable(CALL_FROM_KEY);
        subsMax = bundle.getInt(SUBS_MAX_KEY);
        currAddedSize = bundle.getInt(CURR_ADDED_SIZE_KEY);
    }

    /**
     * Both delegates cast the activity, so it must be a BaseTaskActivity or the cast throws.
     */
    public void exeSubsAdd2(String indexUrl, final String title) {
        ((BaseTaskActivity)activity).exeSubsAdd(activity, view, indexUrl, title);
    }

    public void loadSubsAddData2(boolean someBool, int tMode, int targetIndex) {
        ((BaseTaskActivity)activity).loadSubsAddData(activity, someBool, view, tMode, targetIndex);
    }

    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.img_add) {
            this.view.onAddClick();
            return;
        }

        return;
    }

    public void onCountChanged(int currCount, int totalCount) {}
}
