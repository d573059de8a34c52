/*
 * Mediates between the purchase/rental history fragment and its hosting activity; the constructor
 * stores the same fragment as the BuyRentHisView that receives results and as the concrete
 * fragment. Download and load requests are passed to BaseTaskActivity tasks together with that
 * view, and the threads those tasks return are handed back to the caller. Page number, rent status
 * and caller are plain fields that restoreState refills from a saved Bundle. The activity has to
 * be a BaseTaskActivity, because every task method casts it without a check.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.RentStatus;
import com.galdador.oner.enums.from.BuyHisFragFrom;
import com.galdador.oner.view.BuyRentHisView;
import com.util.common.CallByRef;

import app.about.ArticlePagerFragment;
import app.about.BuyRentHisFragment;

public class BuyHisPresenter2{

    /**
     * Keys read by restoreState; state saved under any other key is not found on restore.
     */
    public static final String PAGE_NUM_KEY = "current_page_num";
    public static final String RENT_STATUS_KEY = "rent_status";
    public static final String CALL_FROM_KEY = "call_from";

    public int pageNum;
    public RentStatus rentStatus;
    public BuyHisFragFrom callFrom = BuyHisFragFrom.Drawer;

    /**
     * Handed to the activity's download task; volatile so a thread reading the field sees the
     * newest CallByRef that downloadBuyHisData installs.
     */
    public volatile CallByRef<Boolean> loadingFlag = new CallByRef<>(false);

    public BuyHisPresenter2(Activity activity, BuyRentHisFragment callback ){
        this.activity = activity;
        // view and callback are the same object seen through two types: view for UI callbacks,
        // callback as the concrete fragment.
        this.callback = callback;
        this.view = callback;
    }

    public Activity activity;
    // view
    public BuyRentHisView view;
    // callback
    public BuyRentHisFragment callback;


    /**
     * 還原狀態
     * restore state
     * @param savedInstanceState
     */
    public void restoreState(Bundle savedInstanceState) {
        // With no Bundle the current values stay, including the Drawer default for callFrom.
        if(savedInstanceState == null){
            return;
        }
        // getInt gives 0 and getSerializable gives null for a missing key, so a Bundle without
        // CALL_FROM_KEY leaves callFrom null rather than Drawer.
        pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
        rentStatus = (RentStatus) savedInstanceState.getSerializable(RENT_STATUS_KEY);
        callFrom = (BuyHisFragFrom) savedInstanceState.getSerializable(CALL_FROM_KEY);
    }


    /**
     * getter: page num
     * @return
     */
    public int getPageNum() {
        return pageNum;
    }

    /**
     * getter: rent status
     * @return
     */
    public RentStatus getRentStatus() {
        return rentStatus;
    }

    /**
     * getter: call from
     * @return
     */
    public BuyHisFragFrom getCallFrom() {
        return callFrom;
    }


    /**
     * on view click
     * @param view
     */
    public void onViewClick(View view){
        // Each pair of ids, a label and its surrounding layout, leads to the same callback; any
        // other id is ignored.
        switch (view.getId()){
            case R.id.already_buy:
            case R.id.lin_already_buy:{ // 已購買
                this.view.onBuyClick();
                break;
            }
            case R.id.already_rent:
            case R.id.lin_already_rent:{ // 租借中
                this.view.onRentClick();
                break;
            }
        }
    }

    /**
     * 下載歷史列表資料(首次)
     * download buy/rent history data
     * @param callFrom
     */
    public Thread[] downloadBuyHisData(BuyHisFragFrom callFrom, Boolean isRequested, RentStatus rentStatus,
                              boolean needForceUpd, boolean isFirstTime,
                              int viewPagerPos, ArticlePagerFragment viewPagerFrag){
        // A new flag object on every download, so a task started earlier keeps the old flag and
        // its value does not reach the new request.
        loadingFlag = new CallByRef<Boolean>(false);
        // Throws ClassCastException if activity is not a BaseTaskActivity; the returned threads
        // come straight from dwnBuyHisData.
        return ((BaseTaskActivity)activity).dwnBuyHisData(
                activity, loadingFlag, rentStatus,  isFirstTime, callFrom, isRequested, view,
                viewPagerPos, viewPagerFrag);
    }

    /**
     * 接收已下載好之全文資料
     * @param rentStatus
     * @param forceUpdate
     * @return
     */
    public Thread loadBuyHisData2(RentStatus rentStatus,  boolean isFirstPage,
                                 boolean isRequested, boolean forceUpdate,
                                 int viewPagerPos, int pageNum, ArticlePagerFragment viewPagerFrag) {
        // Loads one page through the activity; pageNum here is the parameter, which shadows the
        // field.
        return  ((BaseTaskActivity)activity).loadBuyHisData(
                activity, isFirstPage, rentStatus, forceUpdate, view,
                viewPagerPos, pageNum, viewPagerFrag);
    }

    /**
     * update 點擊狀態
     * @param SectionClickSta
     * @param ListClickSta
     * @param categoryName
     */
    public void updateListClickState(String SectionClickSta, String ListClickSta,
                                         String categoryName){
        ((BaseTaskActivity)activity).updateListClickSta(activity, SectionClickSta, ListClickSta, categoryName);
    }

    /**
     * update 點擊狀態
     * @param SectionClickSta
     * @param ListClickSta
     */
    public void updateListClickState(String SectionClickSta, String ListClickSta){
        ((BaseTaskActivity)activity).updateListClickSta(activity, SectionClickSta, ListClickSta);
    }
}
