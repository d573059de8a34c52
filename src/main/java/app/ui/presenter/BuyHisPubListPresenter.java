/*
 * Backs a purchase-history list for one publication. readArguments takes page, caller, rent status
 * and publication from the fragment's bundle, and onClick passes the hamburger tap to the view.
 * Data requests go to the host activity cast to BaseTaskActivity, with this.view as the receiver.
 * downloadBuyHisPubList replaces the shared cancel flag before each download and returns the
 * activity's threads, while loadBuyHisPubList takes a cancelable switch instead of a flag.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.enums.from.BuyHisPubListFragFrom;
import com.galdador.oner.view.BuyHisPubListView;
import com.util.common.CallByRef;

import app.about.ArticlePagerFragment;
import app.about.BuyHisPubListFragment;

public class BuyHisPubListPresenter {

    public static final String CURRENT_PAGE_NUM = "current_page_num";
    public static final String RENT_STATUS = "rent_status";

    public static final String CALL_FROM = "call_from";

    public static final String PUB_UNIT = "pub_unit";
    public static final String PUB_ID = "pub_id";

    public Activity activity;
    public BuyHisPubListFragment presenter;
    public BuyHisPubListView view;

    public int currentPageNum = 0;

    public String pubUnit = "";
    public String pubId = "";

    public RentStatus rentStatus;

    public BuyHisPubListFragFrom callFrom = BuyHisPubListFragFrom.BuyHisFragFrom;
    /**
     * Replaced rather than reset on each download; volatile so that readers see the latest
     * instance.
     */
    public volatile CallByRef<Boolean> cancelFlag = new CallByRef <> ( false );

    public BuyHisPubListPresenter ( Activity activity, BuyHisPubListFragment fragment ) {
        this.activity = activity;
        this.presenter = fragment;
        this.view = fragment;
    }

    public void readArguments ( Bundle bundle ) {
        if ( bundle == null ) {
            return;
        }

        // Absent keys give 0 and null, so the "" defaults of pubUnit and pubId and the
        // BuyHisFragFrom default of callFrom can become null.
        this.currentPageNum = bundle.getInt ( BuyHisPubListPresenter.CURRENT_PAGE_NUM );
        this.callFrom = ( BuyHisPubListFragFrom ) bundle.getSerializable ( BuyHisPubListPresenter.CALL_FROM );
        this.rentStatus = ( RentStatus ) bundle.getSerializable ( BuyHisPubListPresenter.RENT_STATUS );
        this.pubUnit = bundle.getString ( BuyHisPubListPresenter.PUB_UNIT );
        this.pubId = bundle.getString ( BuyHisPubListPresenter.PUB_ID );
    }

    public int getCurrentPageNum () {
        return this.currentPageNum;
    }

    public String getPubId () {
        return this.pubId;
    }

    public String getPubUnit () {
        return this.pubUnit;
    }

    public RentStatus getRentStatus () {
        return this.rentStatus;
    }

    public BuyHisPubListFragFrom getCallFrom () {
        return this.callFrom;
    }

    public void onClick ( View view ) {
        switch ( view.getId() ) {
            case R.id.img_hamburger:
                this.view.onHamburgerClick();
                break;
            default:
                break;
        }
    }

    /**
     * The request uses the pubId argument, not the pubId field read from the arguments.
     */
    public Thread[] downloadBuyHisPubList (
            BuyHisPubListFragFrom from,
            Boolean byOrderDate,
            RentStatus _rentStatus,
            String pubId,
            int pageIndex,
            ArticlePagerFragment reference
    ) {
        // A new flag on each call, so threads from an earlier download keep their own flag
        // instance.
        this.cancelFlag = new CallByRef<> ( false );
        return ( ( BaseTaskActivity ) this.activity ).dwnBuyHisPubListData ( this.activity, this.cancelFlag, from, byOrderDate, _rentStatus, this.view, pubId, pageIndex, reference );
    }

    public Thread loadBuyHisPubList (
            RentStatus _rentStatus,
            boolean cancelable,
            String pubId,
            int pageIndex,
            int count,
            ArticlePagerFragment reference
    ) {
        // No cancel flag is involved here; cancelable is passed straight to the activity.
        return ( ( BaseTaskActivity ) this.activity ).loadBuyHisPubListData ( this.activity, cancelable, _rentStatus, this.view, pubId, pageIndex, count, reference );
    }

    /**
     * activity must be a BaseTaskActivity, or the cast throws.
     */
    public void updateListClickStatus ( String pubId, String articleId, String userId ) {
        ( ( BaseTaskActivity ) activity ).updateListClickSta ( activity, pubId, articleId, userId );
    }
}
