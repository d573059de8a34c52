/*
 * Connects the home fragment to its BaseTaskActivity host. loadHomeData2 and downloadHomeData
 * start the activity's loadHomeData and dwnHomeData tasks with the HomeView, loginAsGuest starts a
 * guest login, and four clickable ids are mapped to HomeView callbacks. pageNum and callFrom
 * survive recreation through restoreState.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.base.BaseTaskActivity;
import com.galdador.oner.enums.AuthType;
import com.galdador.oner.enums.from.HomeFragFrom;
import com.galdador.oner.view.HomeView;

import app.about.HomeFragment;

public class HomePresenter {

    public static final String PAGE_NUM_KEY = "current_page_num";
    public static final String CALL_FROM_KEY = "call_from";

    public int pageNum;
    /**
     * Stays Tab until restoreState runs; a Bundle without CALL_FROM_KEY turns it into null.
     */
    public HomeFragFrom callFrom = HomeFragFrom.Tab;


    public HomePresenter(Activity activity, HomeFragment callback){
        this.activity = activity;
        this.callback = callback;
        // view and callback are the same fragment; view is the one handed to activity tasks.
        this.view = callback;
    }

    public Activity activity;

    public HomeView view;

    public HomeFragment callback;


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
        // getInt gives 0 when the key is absent.
        pageNum = savedInstanceState.getInt(PAGE_NUM_KEY);
        callFrom = (HomeFragFrom) savedInstanceState.getSerializable(CALL_FROM_KEY);
    }




    /**
     * getter: page num
     * @return
     */
    public int getPageNum() {
        return pageNum;
    }


    /**
     * 載入 part of Home data
      */
    public void loadHomeData2(){
        ((BaseTaskActivity)activity).loadHomeData(activity, view);
    }

    /**
     * getter: call from
     * @return
     */
    public HomeFragFrom getCallFrom() {
        return callFrom;
    }


    /**
     * on view click
     * @param view
     */
    public void onViewClick(View view){
        // Each id calls one HomeView method; unlisted ids are ignored.
        switch (view.getId()) {
            case R.id.img_search: { // 搜尋
                this.view.onSearchClick();
                break;
            }
            case R.id.view_more_promo: { // 活動 -- 更多
                this.view.onViewMorePromoClick();
                break;
            }
            case R.id.view_more_hot: { // 熱門 -- 更多
                this.view.onViewMoreHotClick();
                break;
            }
            case R.id.view_edit_section: { // 首頁 -- 編輯
                this.view.onViewEditSectionClick();
                break;
            }
        }
    }

    /**
     * 下載資料
     * @param callFrom
     */
    public void downloadHomeData(int callFrom){
        String setValue = callFrom + "";
        ((BaseTaskActivity) activity).dwnHomeData(activity, view);
    }

    /**
     * 訪客登入
     * @param callFrom
     */
    public void loginAsGuest(AuthType callFrom){
        ((BaseTaskActivity)activity).exeLoginGuest(activity, view, callFrom);
    }



}
