/*
 * Serves the top-up and consumption record screens with a single presenter: at each call the
 * isTopup flag picks whether the activity's top-up or consumption task runs, both for the first
 * download and for loading a page. A new shared loading flag is installed before each download and
 * passed to whichever task is chosen. Clicks on the two record tabs and the how-to item go to
 * TopupRecView callbacks.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.from.TopupRecFragFrom;
import com.galdador.oner.view.TopupRecView;
import com.util.common.CallByRef;

import app.about.TopupRecFragment;

public class TopupRecPresenter {

    public static final String PAGE_NUM_KEY = "current_page_num";
    public static final String CALL_FROM_KEY = "call_from";

    public int pageNum;
    /**
     * Becomes null if a restored Bundle lacks CALL_FROM_KEY.
     */
    public TopupRecFragFrom callFrom = TopupRecFragFrom.Drawer;

    /**
     * volatile so a thread reading the field sees the latest flag object installed by
     * downloadTopupRecData.
     */
    public volatile CallByRef<Boolean> loadingFlag = new CallByRef<>(false);

    public TopupRecPresenter(Activity activity, TopupRecFragment callback){
        this.activity = activity;
        this.callback = callback;
        this.view = callback;
    }

    public Activity activity;

    public TopupRecView view;

    public TopupRecFragment callback;


    /**
     * 還原狀態
     * restore state
     * @param savedInstanceState
     */
    public void restoreState(Bundle savedInstanceState) {
        // A null Bundle keeps the current values.
        if(savedInstanceState == null){
            return;
        }
        // getInt gives 0 for a missing key.
        pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
        callFrom = (TopupRecFragFrom) savedInstanceState.getSerializable(CALL_FROM_KEY);
    }


    /**
     * getter: page num
     * @return
     */
    public int getPageNum() {
        return pageNum;
    }

    /**
     * getter: call from
     * @return
     */
    public TopupRecFragFrom getCallFrom() {
        return callFrom;
    }


    /**
     * on view click
     * @param view
     */
    public void onViewClick(View view){
        // Unlisted ids are ignored.
        switch (view.getId()){
            case R.id.rec_consume:{ // 消費記錄
                this.view.onRecConsumeClick();
                break;
            }
            case R.id.rec_toupup:{ // 充值記錄
                this.view.onRecTopupClick();
                break;
            }
            case R.id.how_topup:{ // 如何充值
                this.view.onHowTopupClick();
                break;
            }
        }
    }

    /**
     * 下載充值記錄列表資料(首次)
     * download topup/consume record data
     * @param callFrom
     */
    public Thread[] downloadTopupRecData(TopupRecFragFrom callFrom, boolean isTopup, int viewPagerPos){

        // One new flag per download; both branches receive this same object, and a task started
        // earlier keeps the old one.
        loadingFlag = new CallByRef<Boolean>(false);
        // true runs dwnData_Topup, false runs dwnData_Consume, with identical arguments; a
        // ClassCastException follows if activity is not a BaseTaskActivity.
        return isTopup ?
                // 充值記錄
                ((BaseTaskActivity)activity).dwnData_Topup(
                        activity, loadingFlag, callFrom, view, viewPagerPos)
                :
                // 消費記錄
                ((BaseTaskActivity)activity).dwnData_Consume(
                        activity, loadingFlag, callFrom, view, viewPagerPos);
    }

    /**
     * 接收已下載好之全文資料
     * @param isTopup
     * @param forceUpdate
     * @return
     */
    public Thread loadTopupRecData(boolean isTopup, boolean forceUpdate, int viewPagerPos, int pageNum) {

        // The same choice applies to loading, and pageNum is the parameter, which shadows the
        // field.
        return  isTopup ?
                // 充值記錄
                ((BaseTaskActivity)activity).loadData_topup(activity, forceUpdate, view, viewPagerPos, pageNum) :
                // 消費記錄
                ((BaseTaskActivity)activity).loadData_consume(activity, forceUpdate, view, viewPagerPos, pageNum);
    }


}
