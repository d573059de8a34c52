/*
 * Backs the subscription-section screen. readArguments sets page and caller, a tap on the settings
 * image calls the view's onDelClick, and section downloads and loads go to the host activity cast
 * to BaseTaskActivity, with SubsView receiving the results. Unlike the list presenters, it keeps
 * no cancel flag and neither request returns a thread.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.SubsSectionFragFrom;
import com.galdador.oner.view.SubsView;

import app.about.ArticlePagerFragment;
import app.about.SubsFragment;

public class SubsSectionPresenter {

    public static final String CURRENT_PAGE_NUM = "current_page_num";

    public static final String CALL_FROM = "call_from";
    public static final String SECTION_ID = "section_id";
    public static final String SECTION_TITLE = "section_title";

    public Activity activity;
    public SubsFragment presenter;
    public SubsView view;

    public int currentPageNum = 0;

    /**
     * Tab holds until readArguments runs, and becomes null if CALL_FROM is absent.
     */
    public SubsSectionFragFrom callFrom = SubsSectionFragFrom.Tab;

    public SubsSectionPresenter ( Activity activity, SubsFragment fragment ) {
        this.activity = activity;
        this.presenter = fragment;
        this.view = fragment;
    }

    public void readArguments ( Bundle bundle ) {
        if ( bundle == null ) {
            return;
        }

        // getInt gives 0 when the key is missing.
        this.currentPageNum = bundle.getInt ( SubsSectionPresenter.CURRENT_PAGE_NUM );
        this.callFrom = ( SubsSectionFragFrom ) bundle.getSerializable ( SubsSectionPresenter.CALL_FROM );
    }

    public int getCurrentPageNum () {
        return currentPageNum;
    }

    public SubsSectionFragFrom getCallFrom () {
        return callFrom;
    }

    public void onClick ( View view ) {
        switch ( view.getId() ) {
            case R.id.img_sett:
                this.view.onDelClick ();
                break;
            default:
                break;
        }
    }

    /**
     * withDwnStatus is passed through to the activity unchanged as an int.
     */
    public void downloadSubsSectionData (
            SubsSectionFragFrom from,
            int withDwnStatus,
            ArticlePagerFragment reference
    ) {
        ( ( BaseTaskActivity ) this.activity ).dwnSubsSectionData ( this.activity, from, this.view, withDwnStatus, reference );
    }

    /**
     * The pager reference is forwarded as given, while SubsDelPresenter.loadSubsSectionData2 calls
     * the same activity method with null.
     */
    public void loadSubsSectionData (
            boolean load,
            int pageIndex,
            final int pageCount,
            final ArticlePagerFragment reference
    ) {
        ( ( BaseTaskActivity ) this.activity ).loadSubsSectionData ( this.activity, load, this.view, pageIndex, pageCount, reference );
    }
}
