/*
 * Backs the purchase-history screen. It reads page position, rent status and caller from the
 * fragment's arguments, sends two click ids to the fragment, and forwards downloads, loads and
 * click-status updates to the host activity cast to BaseTaskActivity. Downloads share a cancel
 * flag that each new download replaces, and both download and load return the Thread objects the
 * activity gives back, so the caller can track them.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.enums.from.BuyHisFragFrom;
import com.galdador.oner.view.BuyHisView;
import com.util.common.CallByRef;

import app.about.ArticlePagerFragment;
import app.about.BuyHisFragment;

public class BuyHisPresenter {

    public static final String CURRENT_PAGE_NUM = "current_page_num";
    public static final String RENT_STATUS = "rent_status";

    public static final String CALL_FROM = "call_from";

    public Activity activity;
    /**
     * Holds the fragment; view refers to the same object, typed as BuyHisView.
     */
    public BuyHisFragment presenter;
    public BuyHisView view;

    public int currentPageNum = 0;
    public RentStatus rentStatus;

    public BuyHisFragFrom callFrom = BuyHisFragFrom.Drawer;
    /**
     * Volatile so that a thread reading the field sees the flag set by the most recent download.
     */
    public volatile CallByRef<Boolean> cancelFlag = new CallByRef<Boolean> ( false );

    public BuyHisPresenter ( Activity activity, BuyHisFragment fragment ) {
        this.activity = activity;
        this.presenter = fragment;
        this.view = fragment;
    }

    public void readArguments ( Bundle bundle ) {
        if ( bundle == null ) {
            return;
        }

        // Missing keys give 0 for the page and null for both serializables, so the Drawer default
        // of callFrom becomes null when CALL_FROM is absent.
        this.currentPageNum = bundle.getInt ( BuyHisPresenter.CURRENT_PAGE_NUM );
        this.rentStatus = ( RentStatus ) bundle.getSerializable ( BuyHisPresenter.RENT_STATUS );
        this.callFrom = ( BuyHisFragFrom ) bundle.getSerializable ( BuyHisPresenter.CALL_FROM );
    }

    public int getCurrentPageNum () {
        return currentPageNum;
    }

    public RentStatus getRentStatus () {
        return rentStatus;
    }

    public BuyHisFragFrom getCallFrom () {
        return callFrom;
    }

    public void onClick ( View view ) {
        switch ( view.getId() ) {
            case R.id.pub_unit:
                this.view.onPubUnitClick ();
                break;
            case R.id.lin_order_date:
            case R.id.order_date:
                this.view.onOrderDateClick();
                break;
            default:
                break;
        }
    }

    public Thread[] downloadBuyHisData (
            BuyHisFragFrom from,
            Boolean byOrderDate,
            RentStatus _rentStatus,
            boolean withReloading,
            boolean sortOrderAsending,
            int pageIndex,
            ArticlePagerFragment reference
    ) {
        // A new flag is made for each download instead of resetting the old one, so threads from
        // an earlier call keep their own flag object and the new call starts uncancelled.
        this.cancelFlag = new CallByRef<Boolean> ( false );
        // withReloading selects the order-date download, the only one that receives
        // sortOrderAsending; otherwise the pub-unit download runs.
        return withReloading
                ? ( ( BaseTaskActivity ) this.activity ).dwnBuyHisData_orderDate ( this.activity, this.cancelFlag, _rentStatus, sortOrderAsending, from, byOrderDate, this.view, pageIndex, reference )
                : ( ( BaseTaskActivity ) this.activity ).dwnBuyHisData_pubUnit ( this.activity, this.cancelFlag, _rentStatus, from, byOrderDate, this.view, pageIndex, reference );
    }

    public Thread loadBuyHisData (
            RentStatus _rentStatus,
            boolean cancelable,
            boolean orderDate,
            boolean sortOrderAsending,
            int pageIndex,
            int count,
            ArticlePagerFragment reference
    ) {
        // orderDate selects the order-date loader, the only one that takes sortOrderAsending;
        // pageIndex and count go to both loaders.
        return orderDate
                ? ( ( BaseTaskActivity ) this.activity ).loadBuyHisData_orderDate ( this.activity, cancelable, _rentStatus, sortOrderAsending, this.view, pageIndex, count, reference )
                : ( ( BaseTaskActivity ) this.activity ).loadBuyHisData_pubUnit ( this.activity, cancelable, _rentStatus, this.view, pageIndex, count, reference );
    }

    public void updateListClickStatus ( String pubId, String articleId, String userId ) {
        ( ( BaseTaskActivity ) this.activity ).updateListClickSta ( this.activity, pubId, articleId, userId );
    }

    /**
     * Overload without pubId, forwarded to the two-argument updateListClickSta.
     */
    public void updateListClickStatus ( String articleId, String userId ) {
        ( ( BaseTaskActivity ) this.activity ).updateListClickSta ( this.activity, articleId, userId );
    }
}
