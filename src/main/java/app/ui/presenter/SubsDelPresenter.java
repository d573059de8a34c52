/*
 * Drives the subscription-delete screen. The arguments give the page number and caller, and a tap
 * on the delete image goes to the view. Deleting or loading subscription sections is forwarded to
 * the host activity cast to BaseTaskActivity, and the fragment receives the results through
 * SubsDelView.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.SubsDelFragFrom;
import com.galdador.oner.view.SubsDelView;

import app.about.SubsDelFragment;

public class SubsDelPresenter {

    public static final String CURRENT_PAGE_NUM = "current_page_num";

    public static final String CALL_FROM = "call_from";

    public Activity activity;
    public SubsDelFragment presenter;
    public SubsDelView view;

    public int currentPageNum = 0;

    /**
     * This default holds until readArguments runs, and becomes null if the bundle lacks CALL_FROM.
     */
    public SubsDelFragFrom callFrom = SubsDelFragFrom.SubsSectionFrag;

    public SubsDelPresenter ( Activity activity, SubsDelFragment fragment ) {
        this.activity = activity;
        this.presenter = fragment;
        this.view = fragment;
    }

    public void readArguments ( Bundle bundle ) {
        if ( bundle == null ) {
            return;
        }

        // getInt gives 0 when the key is missing.
        this.currentPageNum = bundle.getInt ( SubsDelPresenter.CURRENT_PAGE_NUM );
        this.callFrom = ( SubsDelFragFrom ) bundle.getSerializable ( SubsDelPresenter.CALL_FROM );
    }

    public int getCurrentPageNum () {
        return currentPageNum;
    }

    public SubsDelFragFrom getCallFrom () {
        return callFrom;
    }

    public void onClick ( View view ) {
        switch ( view.getId() ) {
            case R.id.img_del:
                this.view.onDelClick ();
                break;
            default:
                break;
        }
    }

    /**
     * activity must be a BaseTaskActivity or the cast throws; the result reaches this.view.
     */
    public void exeSubsDel2 ( String categoryId ) {
        ( ( BaseTaskActivity ) this.activity ).exeSubsDel ( this.activity, this.view, categoryId );
    }

    /**
     * Passes null as the pager reference, whereas SubsSectionPresenter.loadSubsSectionData
     * forwards the one it is given.
     */
    public void loadSubsSectionData2 ( boolean load, int pageIndex, final int pageCount ) {
        ( ( BaseTaskActivity ) this.activity ).loadSubsSectionData ( this.activity, load, this.view, pageIndex, pageCount, null );
    }

    public void onPageChanged ( final int currentPageNum, final int pageCount ) {

    }
}
