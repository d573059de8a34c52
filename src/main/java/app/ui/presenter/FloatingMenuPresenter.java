/*
 * Routes clicks in the floating menu to FloatingMenuView callbacks and keeps the selected tab
 * number across recreation. There are two layers of controls: tab and img ids call the plain
 * onTabNClick methods, while tab_circle, circle and circle_txt ids call onTabCircleNClick methods
 * that also receive the clicked View. For each number from 1 to 4, every control in a layer leads
 * to the same callback.
 */
package app.ui.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galdador.oner.R;
import com.galdador.oner.ui.FloatingMenuFrag;
import com.galdador.oner.view.FloatingMenuView;

public class FloatingMenuPresenter {

    /**
     * Key read by restoreState for the tab number.
     */
    public static final String TAB_NUM_KEY = "current_tab_num";

    /**
     * getInt also returns 0 for a missing key, so a restored 0 and an absent key look the same.
     */
    public int currentTab;

    public FloatingMenuPresenter(Activity activity, FloatingMenuFrag callback){
        this.activity = activity;
        this.callback = callback;
        // view and callback are the same fragment; view is used for every click callback.
        this.view = callback;
    }

    public Activity activity;

    public FloatingMenuFrag callback;

    public FloatingMenuView view;


    /**
     * 還原狀態
     * restore state
     * @param savedInstanceState
     */
    public void restoreState(Bundle savedInstanceState) {
        // With no Bundle currentTab keeps its value.
        if(savedInstanceState == null){
            return;
        }
        currentTab = savedInstanceState.getInt(TAB_NUM_KEY);
    }



    /**
     * getter: current tab
     * @return
     */
    public int getCurrentTab() {
        return currentTab;
    }


    /**
     * on view click
     * @param view
     */
    public void onViewClick(View view){

        // Ids not listed fall through with nothing done.
        switch (view.getId()) {
            /* Tab layer onClick stuff */
            case R.id.tab_1: { // 首頁
                this.view.onTab1Click();
                break;
            }
            case R.id.tab_2: { // 搜尋
                this.view.onTab2Click();
                break;
            }
            case R.id.tab_3: { // 收藏列表
                this.view.onTab3Click();
                break;
            }
            case R.id.tab_4: { // 精選頻道
                this.view.onTab4Click();
                break;
            }
            // The img ids repeat the tab ids' targets, so an icon and its tab behave the same.
            case R.id.img_1: { // 首頁
                this.view.onTab1Click();
                break;
            }
            case R.id.img_2: { // 搜尋
                this.view.onTab2Click();
                break;
            }
            case R.id.img_3: { // 收藏
                this.view.onTab3Click();
                break;
            }
            case R.id.img_4:{ // 精選
                this.view.onTab4Click();
                break;
            }
            /* circle layer onClick stuff */
            case R.id.tab_circle_1: { // 首頁
                // The circle callbacks receive the tapped View itself, whichever of the three ids
                // in that slot was hit.
                this.view.onTabCircle1Click(view);
                break;
            }
            case R.id.tab_circle_2: { // 搜尋
                this.view.onTabCircle2Click(view);
                break;
            }
            case R.id.tab_circle_3: { // 收藏
                this.view.onTabCircle3Click(view);
                break;
            }
            case R.id.tab_circle_4: { // 精選
                this.view.onTabCircle4Click(view);
                break;
            }
            // Text and circle share one case, so tapping either gives the same callback as
            // tab_circle_1.
            case R.id.circle_txt_1:
            case R.id.circle_1: { // 首頁
                this.view.onTabCircle1Click(view);
                break;
            }
            case R.id.circle_txt_2:
            case R.id.circle_2:{ // 搜尋
                this.view.onTabCircle2Click(view);
                break;
            }
            case R.id.circle_txt_3:
            case R.id.circle_3:{ // 收藏
                this.view.onTabCircle3Click(view);
                break;
            }
            case R.id.circle_txt_4:
            case R.id.circle_4:{ // 精選
                this.view.onTabCircle4Click(view);
                break;
            }

            // 彈跳選單
            case R.id.layout_dialog:{ // layout
                // The dialog layout has a callback of its own, outside both tab layers.
                this.view.onLayoutDialogClick();
                break;
            }

        }
    }




}
